/*
 * Declares voice-related operations in two groups. Request methods cover scene skills, dictionary
 * language lists, custom role and style categories, creating a custom chat, binding and unbinding
 * devices, generating roles and styles from a prompt, device models and chat records; each takes a
 * token and returns nothing. Parse methods turn a JSON string into the matching beans.
 */
package com.telrenix.preagi.mode.voice;

import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.entity.voice.BtDevice;
import com.telrenix.preagi.entity.voice.ChatRecordListBean;
import com.telrenix.preagi.entity.voice.DeviceModel;
import com.telrenix.preagi.entity.voice.RoleCategoryBean;
import com.telrenix.preagi.entity.voice.RoleTagBean;
import com.telrenix.preagi.entity.voice.SceneSkillAccountBean;
import com.telrenix.preagi.entity.voice.SceneSkillAccountItemListBean;
import com.telrenix.preagi.entity.voice.StyleCategoryBean;

import java.util.ArrayList;

public interface IVoiceModel {
    void getSceneSkillAccount(String token, String sceneId, String language);

    /**
     * Paged, keyword-filtered form of getSceneSkillAccount, reported under its own event type.
     */
    void getSceneSkillAccountNew(String token, String sceneId, String language,int pagenum,int pagesize,String keyword);

    void getDictLanguageListType(String token, String type, String language);

    void getCustomRoleCategoryChat(String token, String language);

    void getCustomStyleCategoryChat(String token, String language);

    /**
     * Category ids, tags and uploaded-file results are passed as whole lists, so the request can
     * carry arrays rather than single values.
     */
    void createCustomChat(
            String token,
            String name,
            int sex,
            String mobile,
            ArrayList<String> roleCategoryIds,
            String roleRemarks,
            ArrayList<String> roleTags,
            String styleCategoryId,
            String styleRemarks,
            ArrayList<UploadFileRetBean> originalImageFiles,
            ArrayList<UploadFileRetBean> originalAudioFiles,
            String language);

    /**
     * The implementation hands bluMac and bluName back with the reply.
     */
    void bindingDevice(String token, String sn, String bluMac, String bluName);

    void unBindDevice(String token, String id);

    void getDefaultDeviceView(String token);

    void generateStyle(String token, String prompt, String sex, String roleCategory, String roleLables, String style);
    void generateRole(String token, String prompt, String sex, String roleCategory, String roleLables);

    void getDeviceModelList(String token);

    /**
     * pagenum and pagesize page through the records of one scene and skill.
     */
    void getChatRecordList(String token, String sceneID, String skillID, int pagenum, int pagesize);

    ArrayList<SceneSkillAccountBean> parseSceneSkillAccountBean(String json);

    BtDevice parseBtDevice(String json);

    ArrayList<RoleTagBean> parseRoleTagBeanList(String json);

    ArrayList<RoleCategoryBean> parseRoleCategoryBeanList(String json);

    ArrayList<StyleCategoryBean> parseStyleCategoryBeanList(String json);

    ArrayList<DeviceModel> parseDeviceModelList(String json);

    ChatRecordListBean parseChatRecordListBean(String json);

    SceneSkillAccountItemListBean parseSceneSkillAccountItemListBean(String json);
}
