/*
 * Maps each IVoiceService request to a fixed server path and forwards the caller's maps, token and
 * callback to a submit method from BaseServiceImpl without reading or changing them. Three lookups
 * (language dictionary, custom style categories and custom role categories) use
 * submitGetServiceCommit. createCustomChat uses submitObjectServiceCommit for its object-valued
 * map, and the other nine use submitServiceCommit. Callers obtain the object through getInstance,
 * and no method stores anything between calls.
 */
package com.telrenix.preagi.network.voice.impl;

import com.telrenix.preagi.network.BaseServiceImpl;
import com.telrenix.preagi.network.RequestHttpCallback;
import com.telrenix.preagi.network.voice.IVoiceService;

import java.util.HashMap;

public class VoiceServiceImpl extends BaseServiceImpl implements IVoiceService {
    /**
     * volatile makes the instance written inside the lock visible, fully built, to threads that
     * read it through the unlocked first check.
     */
    private static volatile VoiceServiceImpl mInstance = null;

    /**
     * The first null check avoids locking after creation. The second check, taken under the class
     * lock, keeps two threads that both saw null from building two instances.
     */
    public static VoiceServiceImpl getInstance() {
        if (mInstance == null) {
            synchronized (VoiceServiceImpl.class) {
                if (mInstance == null) {
                    mInstance = new VoiceServiceImpl();
                }
            }
        }
        return mInstance;
    }

    private static final String TAG = "VoiceServiceImpl";

    @Override
    public void getDictLanguageListType(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        // A request that cannot be built or queued is answered through the callback by the submit
        // method itself. Anything else thrown is printed here; this catch does not call the callback.
        // The same holds for every method below.
        try {
            // The path is fixed here, so anything that selects what the server returns, such as a
            // type or category, must be supplied by the caller in params.
            submitGetServiceCommit(params,headerParams,"/api-app/system/dictLanguage/getListByType",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCustomStyleCategoryChat(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitGetServiceCommit(params,headerParams,"/api-app/chat/customStyleCategory/getList",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCustomRoleCategoryChat(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitGetServiceCommit(params,headerParams,"/api-app/chat/customRoleCategory/getList",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createCustomChat(HashMap<String, Object> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            // This is the only method that sends a HashMap<String, Object>. Moving it to
            // submitServiceCommit would require every value to be turned into a String first.
            submitObjectServiceCommit(params,headerParams,"/api-app/chat/custom/create",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSceneSkillAccount(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            // The New variant below uses the same submit method and differs only in its path, so
            // both take the same kind of parameter map and callback.
            submitServiceCommit(params,headerParams,"/api-app/huixinEngine/scene/getSceneSkillAccount",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSceneSkillAccountNew(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitServiceCommit(params,headerParams,"/api-app/huixinEngine/scene/getSceneSkillAccountNew",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindingDevice(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            // Binding and the unBind call below use the same submit method and argument order;
            // only the path tells the server which of the two operations to perform.
            submitServiceCommit(params,headerParams,"/api-app/device/account/binding",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unBindDevice(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitServiceCommit(params,headerParams,"/api-app/device/account/unBind",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void getDefaultDeviceView(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                                     final RequestHttpCallback requestHttpCallback) {
        try {
            // Nothing is added to params here, so whatever identifies the device or account must
            // come from the caller's maps or token.
            submitServiceCommit(params, headerParams,
                    "/api-app/device/account/getDefaultDeviceView", token,
                    requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void generateStyle(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            // generateStyle and generateRole share the /api-app/huixinEngine/skill prefix and the
            // String-only submit method, unlike createCustomChat, which accepts object values.
            submitServiceCommit(params,headerParams,"/api-app/huixinEngine/skill/generateStyle",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void generateRole(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitServiceCommit(params,headerParams,"/api-app/huixinEngine/skill/generateRole",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDeviceModelList(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitServiceCommit(params,headerParams,"/api-app/device/deviceModel/getModelList",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getChatRecordList(HashMap<String, String> params, HashMap<String, String> headerParams, String token, final RequestHttpCallback requestHttpCallback) {
        try {
            submitServiceCommit(params,headerParams,"/api-app/huixinEngine/chatRoom/getChatRecordList",token,requestHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
