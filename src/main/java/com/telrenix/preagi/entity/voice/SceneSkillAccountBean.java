/*
 * Describes one scene skill account: skill id, name, avatar, wake-up text, scene id, description,
 * background image, and ids for VIP level, API channel and offline sound config.
 */
package com.telrenix.preagi.entity.voice;

import com.telrenix.preagi.entity.BaseBean;

/**
 * 场景技能帐号
 */
public class SceneSkillAccountBean extends BaseBean {

    public String id; // appid(accountid)
    public String skillId;
    public String name; // 技能名称
    public String avatar;
    public String wakeUp;
    public String sceneId;
    public String description;
    public String backgroundImage;
    public String vipLevelId;
    public String apiChannelId;
    public String offlineSoundConfigId;

    public SceneSkillAccountBean() {
    }

}
