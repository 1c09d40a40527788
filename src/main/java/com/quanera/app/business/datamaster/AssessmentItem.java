/*
 * Serializable score entry that adds an icon and a computed display height.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AssessmentItem implements Serializable {
    public int id;                  // 固定的
    public int value;               // 健康指数，0-100
    public String name;             // 名称
    public String describe;         // 很好，有点不好
    public MyIcon icon;
    /**
     * Transient, so it is not serialized and reads back as 0 after deserialization.
     */
    public transient int height;    // 圆点高度
}
