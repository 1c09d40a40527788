/*
 * Serializable holder for one air health index entry: a type id, a 0-100 score, and display text
 * and an image address for that entry.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AirHealthIndex implements Serializable {
    public int id;                  // 指针:1
                                    // 滴漏:2
                                    // 溜球:3
                                    // 隧道:4
                                    // 气泡:5
                                    // 沙漏:6

    public int value;               // 健康指数，0-100
    public String name;             // 名称
    public String describe;         // 能见度: 高,低,清,中,不好
    public String url;
}
