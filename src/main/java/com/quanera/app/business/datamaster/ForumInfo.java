/*
 * Groups four Forum entries, one per personal section, under capitalised field names.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ForumInfo implements Serializable {
    public Forum Favorites; // 我的收藏
    public Forum Publication; // 我的发布
    public Forum Concern; // 我关注的
    public Forum HealthReport; // 我的健康报告
}
