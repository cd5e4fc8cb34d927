package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

import java.util.ArrayList;

public class CommentBean extends BaseBean {

    /**
     * These 1 and 2 codes are separate from the 1 and 2 codes of the type field below; nothing in
     * this class links them.
     */
    public static final int TYPE_TITLE = 1; // 回复的标题
    public static final int TYPE_ITEM = 2;  // 回复的内容


    public int id;
    public int dataId; // 数据Id(资讯Id)
    public int parentReplyId; // 父回复Id
    public int topParentReplyId; // 顶级父回复id
    /**
     * Defaults to 0, which is neither of the listed levels.
     */
    public int level; // 回复层级(一级id:1, 二级id:2)
    public int examineAdminUserId; // 审核管理员Id
    public int type; // 类型:回复1/打赏2
    /**
     * Defaults to 0, which means hidden, so a new bean reads as hidden until set.
     */
    public int status; // 状态(0:隐藏，1:显示)
    public String content; // 回复内容
    public String createTime; // 创建时间
    public String examineMsg; // 审核回复
    public String userName; // 用户名
    public String userHeadImg; // 用户头像
    public int likeNum; // 点赞数
    public ArrayList<String> likeTopImgList; // 点赞Top图片列表
    public int userId; // 用户id

    public String title;
    public int subReplyNum; // 二级回复数量
    public boolean isLike; // 是否点赞

    public boolean isCommentTitle; // 是否属于回复的标题
}
