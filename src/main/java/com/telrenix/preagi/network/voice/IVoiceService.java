/*
 * Declares the thirteen voice, chat-scene and device-account requests the app can make. Each takes
 * request parameters, extra headers, a token and a RequestHttpCallback. All return void, so a
 * caller learns the outcome only when the implementation reports through the callback.
 * VoiceServiceImpl pairs each method with one server path and one of the BaseServiceImpl submit
 * methods, so adding a request means adding it both here and there.
 */
package com.telrenix.preagi.network.voice;

import com.telrenix.preagi.network.RequestHttpCallback;

import java.util.HashMap;

/**
 * Every method except createCustomChat takes String-to-String parameter maps. createCustomChat
 * takes HashMap<String, Object> so that values which are not strings can be passed, and its
 * implementation uses the separate object submit method. getSceneSkillAccount and
 * getSceneSkillAccountNew share one signature and, in VoiceServiceImpl, differ only in the server
 * path they reach, so the caller picks the server behaviour by which method it calls.
 */
public interface IVoiceService {
    /**
     * 获取自定义语言列表
     */
    void getDictLanguageListType(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                          final RequestHttpCallback requestHttpCallback);

    /**
     * 获取自定义风格列表
     */
    void getCustomStyleCategoryChat(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 获取自定义角色列表
     */
    void getCustomRoleCategoryChat(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 创建自定义场景
     */
    void createCustomChat(HashMap<String, Object> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 查询场景闲聊-针对单个场景
     */
    void getSceneSkillAccount(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 查询场景闲聊-全量 用户自定义的角色与风格 也按照此接口进行查询
     */
    void getSceneSkillAccountNew(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);


    /**
     * 设备账号绑定
     */
    void bindingDevice(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 设备账号解除绑定
     */
    void unBindDevice(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                            final RequestHttpCallback requestHttpCallback);

    /**
     * 获取默认绑定设备
     */
    void getDefaultDeviceView(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                      final RequestHttpCallback requestHttpCallback);

    /**
     * 保存自定义风格
     */
    void generateStyle(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                       final RequestHttpCallback requestHttpCallback);

    /**
     * 保存自定义角色
     */
    void generateRole(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                      final RequestHttpCallback requestHttpCallback);

    /**
     * 获取模型列表
     */
    void getDeviceModelList(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                      final RequestHttpCallback requestHttpCallback);

    /**
     * 查询历史记录
     */
    void getChatRecordList(HashMap<String, String> params, HashMap<String, String> headerParams, String token,
                      final RequestHttpCallback requestHttpCallback);
}
