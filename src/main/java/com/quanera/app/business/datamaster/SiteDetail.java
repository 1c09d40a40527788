/*
 * Site record carrying every SiteBase field plus a favourite flag.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

/**
 * 站点详情
 */
@SuppressWarnings("serial")
public class SiteDetail extends SiteBase implements Serializable {
    public int is_store;//是否收藏，0未收藏，1已收藏
}
