/*
 * Implements the voice operations as a lazily created singleton that relays each request to
 * VoiceServiceImpl and publishes the reply on the default EventBus. Every request method follows
 * one pattern: fill a raw HashMap with parameters, log it as JSON, then pass it with an empty
 * header map and the token to the same-named service method. In the callback, it posts an
 * EventMainBean carrying a fixed event type and the StatusMsg. bindingDevice first attaches the
 * values it sent to the StatusMsg, so subscribers can tell which call a reply answers. The parse
 * methods are stateless fastjson conversions from a JSON string to beans.
 */
package com.telrenix.preagi.mode.voice.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.entity.voice.BtDevice;
import com.telrenix.preagi.entity.voice.ChatRecordListBean;
import com.telrenix.preagi.entity.voice.DeviceModel;
import com.telrenix.preagi.entity.voice.RoleCategoryBean;
import com.telrenix.preagi.entity.voice.RoleTagBean;
import com.telrenix.preagi.entity.voice.SceneSkillAccountBean;
import com.telrenix.preagi.entity.voice.SceneSkillAccountItemListBean;
import com.telrenix.preagi.entity.voice.StyleCategoryBean;
import com.telrenix.preagi.mode.voice.IVoiceModel;
import com.telrenix.preagi.network.RequestHttpCallback;
import com.telrenix.preagi.network.voice.impl.VoiceServiceImpl;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VoiceModelImpl implements IVoiceModel {
    private static final String TAG = "VoiceModelImpl";
    //单例模式
    private static VoiceModelImpl mInstance = null;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second test inside it keeps two racing threads from each creating one.
     */
    public static VoiceModelImpl getInstance() {
        if (mInstance == null) {
            synchronized (VoiceModelImpl.class) {
                if (mInstance == null) {
                    mInstance = new VoiceModelImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void getSceneSkillAccount(String token, String sceneId, String language) {
        // The keys here, such as sceneId and language, are the parameter names handed to the
        // service.
        HashMap json = new HashMap();
        json.put("sceneId", sceneId);
        json.put("language", language);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        // No extra headers are added; the token goes to the service as its own argument.
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().getSceneSkillAccount(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // The callback only posts the event; handling of success or failure is left to the
                // subscriber of getSceneSkillAccount.
                EventBus.getDefault().post(new EventMainBean(EventType.getSceneSkillAccount, statusMsg));
            }
        });
    }

    @Override
    public void getSceneSkillAccountNew(String token, String sceneId, String language,int pagenum,int pagesize,String keyword) {
        HashMap json = new HashMap();
        json.put("sceneId", sceneId);
        json.put("language", language);
        // Paging values go as text, e.g. pagenum 2 and pagesize 10 become "2" and "10".
        json.put("pageNum", String.valueOf(pagenum));
        json.put("pageSize", String.valueOf(pagesize));
        // HashMap accepts a null keyword, so the key is present even when no filter is given.
        json.put("keyword", keyword);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().getSceneSkillAccountNew(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // A distinct event type keeps these paged replies apart from getSceneSkillAccount
                // subscribers.
                EventBus.getDefault().post(new EventMainBean(EventType.getSceneSkillAccountNew, statusMsg));
            }
        });
    }


    @Override
    public void getDictLanguageListType(String token, String type, String language) {
        HashMap json = new HashMap();
        json.put("type", type);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().getDictLanguageListType(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                EventBus.getDefault().post(new EventMainBean(EventType.getDictLanguageListType, statusMsg));
            }
        });
    }

    @Override
    public void getCustomRoleCategoryChat(String token, String language) {
        // Empty parameter map: the categories are requested with just the token.
        HashMap json = new HashMap();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().getCustomRoleCategoryChat(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                EventBus.getDefault().post(new EventMainBean(EventType.getCustomRoleCategoryChat, statusMsg));
            }
        });
    }

    @Override
    public void getCustomStyleCategoryChat(String token, String language) {
        // Same shape as getCustomRoleCategoryChat, but reported under getCustomStyleCategoryChat.
        HashMap json = new HashMap();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().getCustomStyleCategoryChat(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                EventBus.getDefault().post(new EventMainBean(EventType.getCustomStyleCategoryChat, statusMsg));
            }
        });
    }

    @Override
    public void createCustomChat(String token,
                                 String name,
                                 int sex, String mobile,
                                 ArrayList<String> roleCategoryIds,
                                 String roleRemarks,
                                 ArrayList<String> roleTags,
                                 String styleCategoryId,
                                 String styleRemarks,
                                 ArrayList<UploadFileRetBean> imgfile,
                                 ArrayList<UploadFileRetBean> mp3file,
                                 String language) {
        HashMap json = new HashMap();
        json.put("name", name);
        // sex is the only number here and is sent as text, e.g. 1 becomes "1".
        json.put("sex", String.valueOf(sex));
        json.put("mobile", mobile);
        // The lists are put in as lists, not strings, so they serialize as JSON arrays, e.g.
        // ["a","b"].
        json.put("roleCategoryIds", roleCategoryIds);
        json.put("roleRemarks", roleRemarks);
        json.put("roleTags", roleTags);
        json.put("styleCategoryId", styleCategoryId);
        json.put("styleRemarks", styleRemarks);
        // The upload-result beans are nested whole under imgFiles and audioFiles, each serialized
        // with its own fields.
        json.put("imgFiles", imgfile);
        json.put("audioFiles", mp3file);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().createCustomChat(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                EventBus.getDefault().post(new EventMainBean(EventType.createCustomChat, statusMsg));
            }
        });
    }


    @Override
    public void bindingDevice(String token, String sn, String bluMac, String bluName) {
        HashMap json = new HashMap();
        json.put("sn", sn);
        json.put("bluMac", bluMac);
        json.put("bluName", bluName);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().bindingDevice(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // Tag the reply with the bluMac and bluName that were sent, so the subscriber
                // knows which device the binding result is for.
                statusMsg.setParamObject(bluMac);
                statusMsg.setParamObject2(bluName);
                EventBus.getDefault().post(new EventMainBean(EventType.bindingDevice, statusMsg));
            }
        });
    }

    @Override
    public void unBindDevice(String token, String id) {
        HashMap json = new HashMap();
        json.put("id", id);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().unBindDevice(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // The event carries only the StatusMsg; the id is not attached, unlike
                // bindingDevice.
                EventBus.getDefault().post(new EventMainBean(EventType.unBindDevice, statusMsg));
            }
        });
    }

    @Override
    public void getDefaultDeviceView(String token) {
        HashMap json = new HashMap();
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().getDefaultDeviceView(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // Only the token identifies what to fetch, since the map stays empty.
                EventBus.getDefault().post(new EventMainBean(EventType.getDefaultDeviceView, statusMsg));
            }
        });
    }


    @Override
    public void generateRole(String token, String prompt, String sex, String roleCategory, String roleLables) {
        HashMap json = new HashMap();
        // role_type is always the literal "nonip".
        json.put("role_type", "nonip");
        json.put("prompt", prompt);
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().generateRole(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                EventBus.getDefault().post(new EventMainBean(EventType.generateRole, statusMsg));
            }
        });
    }
    @Override
    public void generateStyle(String token, String prompt, String sex, String roleCategory, String roleLables, String style) {
        HashMap json = new HashMap();
        // Same two keys as generateRole, but sent through the generateStyle service call and
        // event.
        json.put("prompt", prompt);
        json.put("role_type", "nonip");
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().generateStyle(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                EventBus.getDefault().post(new EventMainBean(EventType.generateStyle, statusMsg));
            }
        });
    }





    @Override
    public void getDeviceModelList(String token) {
        HashMap json = new HashMap();
        // No parameters beyond the token.
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().getDeviceModelList(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                EventBus.getDefault().post(new EventMainBean(EventType.getDeviceModelList, statusMsg));
            }
        });
    }

    @Override
    public void getChatRecordList(String token, String sceneID, String skillID, int pagenum, int pagesize) {
        HashMap json = new HashMap();
        // These keys use the capital ID spelling (sceneID, skillID), unlike the sceneId key used
        // in the scene-skill requests.
        json.put("sceneID", sceneID);
        json.put("skillID", skillID);
        json.put("pageNum", String.valueOf(pagenum));
        json.put("pageSize", String.valueOf(pagesize));
        LogUtil.show(TAG, "json = " + JSON.toJSONString(json));
        HashMap<String, String> headers = new HashMap<>();
        VoiceServiceImpl.getInstance().getChatRecordList(json, headers, token, new RequestHttpCallback() {
            @Override
            public void onCallback(StatusMsg statusMsg) {
                // Posts the page of records under getChatRecordList for the subscriber to parse.
                EventBus.getDefault().post(new EventMainBean(EventType.getChatRecordList, statusMsg));
            }
        });
    }

    @Override
    public ArrayList<SceneSkillAccountBean> parseSceneSkillAccountBean(String json) {
        // The JSON must be an array; the List from parseArray is copied into an ArrayList for the
        // declared type, e.g. two objects give a two-element list.
        return new ArrayList<>(JSONArray.parseArray(json, SceneSkillAccountBean.class));
    }

    @Override
    public BtDevice parseBtDevice(String json) {
        // Maps one JSON object onto BtDevice by field name.
        return JSON.parseObject(json, BtDevice.class);
    }


    @Override
    public ArrayList<RoleTagBean> parseRoleTagBeanList(String json) {
        // Same array-to-ArrayList conversion as parseSceneSkillAccountBean, for role tags.
        return new ArrayList<>(JSONArray.parseArray(json, RoleTagBean.class));
    }

    @Override
    public ArrayList<RoleCategoryBean> parseRoleCategoryBeanList(String json) {
        return new ArrayList<>(JSONArray.parseArray(json, RoleCategoryBean.class));
    }


    @Override
    public ArrayList<StyleCategoryBean> parseStyleCategoryBeanList(String json) {
        return new ArrayList<>(JSONArray.parseArray(json, StyleCategoryBean.class));
    }

    @Override
    public ArrayList<DeviceModel> parseDeviceModelList(String json) {
        // Array conversion for device models, matching the reply of getDeviceModelList.
        return new ArrayList<>(JSONArray.parseArray(json, DeviceModel.class));
    }

    @Override
    public ChatRecordListBean parseChatRecordListBean(String json) {
        // A chat record page is a single object, so parseObject is used rather than parseArray.
        return JSON.parseObject(json, ChatRecordListBean.class);
    }

    @Override
    public SceneSkillAccountItemListBean parseSceneSkillAccountItemListBean(String json) {
        // Also a single object, used for the paged reply of getSceneSkillAccountNew.
        return JSON.parseObject(json, SceneSkillAccountItemListBean.class);
    }
}
