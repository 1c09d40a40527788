/*
 * Wraps DBFlow queries for the app's tables: devices, per-device brand and interval settings,
 * one-check countdown tasks and stored PM2.5 readings. Device, brand, countdown and reading rows
 * carry the user id from BuProcessor and are read back filtered by it, so switching users changes
 * what those queries return. Interval rows are keyed by device id only.
 */
package com.quanera.app.database;

import android.text.TextUtils;

import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.globe.ProtocolEnum;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;

public class DbMgnt {

    private DbMgnt() {
    }

    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock see a fully
     * built instance, and the second null check inside the lock stops two threads from both
     * creating one.
     */
    public static DbMgnt getInstance() {
        if (dbMgnt == null) {
            synchronized (BuProcessor.class) {
                if (dbMgnt == null) {
                    dbMgnt = new DbMgnt();
                }
            }
        }
        return dbMgnt;
    }

    private static volatile DbMgnt dbMgnt;

    //************** start device table ***************//

    public DeviceModel device_add(String devId, String type, String sn, String name, String mac, boolean lastestCon) {
        DeviceModel d = null;
        // An empty or null devId saves nothing and returns null; otherwise the row is stamped with
        // the current user id.
        if (!TextUtils.isEmpty(devId)) {
            d = new DeviceModel();
            d.userId = BuProcessor.getInstance().getUserId();
            d.devId = devId;
            d.type = type;
            d.sn = sn;
            d.name = name;
            d.mac = mac;
            d.lastestCon = lastestCon;
            d.save();
        }
        return d;
    }

    public void device_delete(DeviceModel d) {
        d.delete();
    }

    public DeviceModel device_get(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            // Loads all of the current user's devices and returns the first with an equal devId,
            // or null when none matches or devId is empty.
            ArrayList<DeviceModel> devs = device_get_all();
            for (DeviceModel d : devs) {
                if (d.devId.equals(devId)) {
                    return d;
                }
            }
        }
        return null;
    }

    public ArrayList<DeviceModel> device_get_all() {
        return (ArrayList<DeviceModel>) SQLite
                .select()
                .from(DeviceModel.class)
                .where(DeviceModel_Table.userId.eq(BuProcessor.getInstance().getUserId()))
                .queryList();
    }

    public DeviceModel device_get_latest_local_dev() {
        ArrayList<DeviceModel> devList = device_get_all();
        for (DeviceModel d : devList) {
            // Returns the first local-type device with the latest-connection flag, in query order,
            // or null.
            if (d.lastestCon && d.type.equals(DevTypeEnum.LocalType.getCodeStr())) {
                return d;
            }
        }
        return null;
    }

    public void device_update(DeviceModel d) {
        if (d == null || TextUtils.isEmpty(d.devId)) {
            return;
        }
        // Marking d as latest first rewrites the flag on every stored device of the user: the row
        // with d's devId becomes true and all others false. With stored A (latest) and B, updating
        // B with the flag set leaves A false and B true.
        if (d.lastestCon) {
            ArrayList<DeviceModel> devList = device_get_all();
            for (DeviceModel dl : devList) {
                if (dl.devId.equals(d.devId)) {
                    dl.lastestCon = true;
                    dl.save();
                } else {
                    dl.lastestCon = false;
                    dl.save();
                }
            }
        }
        // Saved last, so d's own field values win over the copy of its row written in the loop.
        d.save();
    }

    public OneCheckBrand device_onecheck_brand_get(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            ArrayList<OneCheckBrand> models = (ArrayList<OneCheckBrand>) SQLite
                    .select().from(OneCheckBrand.class)
                    .where(OneCheckBrand_Table.userId.eq(BuProcessor.getInstance().getUserId()),
                            OneCheckBrand_Table.devId.eq(devId))
                    .queryList();
            // Gives the first matching row for this user and device, or null.
            return models.size() > 0 ? models.get(0) : null;
        }
        return null;
    }

    public void device_onecheck_brand_set(String devId, String brand, String model, int area) {
        boolean exists = false;
        if (!TextUtils.isEmpty(devId)) {
            ArrayList<OneCheckBrand> models = (ArrayList<OneCheckBrand>) SQLite
                    .select().from(OneCheckBrand.class)
                    .where(OneCheckBrand_Table.userId.eq(BuProcessor.getInstance().getUserId()),
                            OneCheckBrand_Table.devId.eq(devId))
                    .queryList();
            // Updates the first row with this devId, or inserts one stamped with the current user
            // when there is none; an empty devId does nothing.
            for (OneCheckBrand v : models) {
                if (v.devId.equals(devId)) {
                    v.brand = brand;
                    v.model = model;
                    v.area = area;
                    v.save();
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                OneCheckBrand v = new OneCheckBrand();
                v.userId = BuProcessor.getInstance().getUserId();
                v.devId = devId;
                v.brand = brand;
                v.model = model;
                v.area = area;
                v.save();
            }
        }
    }

    public int device_interval_get(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            ArrayList<DeviceInterval> intervals = (ArrayList<DeviceInterval>) SQLite
                    .select().from(DeviceInterval.class)
                    .where(OneCheckTaskModel_Table.devId.eq(devId))
                    .queryList();

            // Returns the stored interval for devId, or 0 when there is no row or devId is empty.
            for (DeviceInterval d : intervals) {
                if (d.devId.equals(devId)) {
                    return d.interval;
                }
            }
            return 0;
        }
        return 0;
    }

    public void device_interval_set(String devId, int interval) {
        // Empty ids and non-positive intervals are ignored, so setting 0 leaves any stored value
        // as it was; otherwise the matching row is updated or a new one inserted.
        if (TextUtils.isEmpty(devId) || interval <= 0) {
            return;
        }

        ArrayList<DeviceInterval> intervals = (ArrayList<DeviceInterval>) SQLite
                .select().from(DeviceInterval.class)
                .where(OneCheckTaskModel_Table.devId.eq(devId))
                .queryList();

        boolean exist = false;

        for (DeviceInterval d : intervals) {
            if (d.devId.equals(devId)) {
                d.interval = interval;
                d.save();
                exist = true;
                break;
            }
        }
        if (!exist) {
            DeviceInterval d = new DeviceInterval();
            d.devId = devId;
            d.interval = interval;
            d.save();
        }
    }

    //************** end device table *****************//




    //************** start cnt down table ***************//

    public OneCheckTaskModel onecheck_countdown_add(String devId, String sn, String one_key_detection_id, int startedTime) {
        OneCheckTaskModel t = null;
        // An empty devId saves nothing and returns null.
        if (!TextUtils.isEmpty(devId)) {
            t = new OneCheckTaskModel();
            t.userId = BuProcessor.getInstance().getUserId();
            t.devId = devId;
            t.sn = sn;
            t.one_key_detection_id = one_key_detection_id;
            t.startedTime = startedTime;
            t.save();
        }
        return t;
    }

    public void onecheck_countdown_delete(OneCheckTaskModel t) {
        t.delete();
    }

    public OneCheckTaskModel onecheck_countdown_get(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            ArrayList<OneCheckTaskModel> models = (ArrayList<OneCheckTaskModel>) SQLite
                    .select().from(OneCheckTaskModel.class)
                    .where(OneCheckTaskModel_Table.userId.eq(BuProcessor.getInstance().getUserId()),
                            OneCheckTaskModel_Table.devId.eq(devId))
                    .queryList();
            // First countdown task for this user and device, or null.
            return models.size() > 0 ? models.get(0) : null;
        }
        return null;
    }
    //************** end cnt down table *****************//



    //************** start onecheck pm25 table ***********//

    public ArrayList<OneCheckModel> onecheck_pm25_get(String devId) {
        // All one-check readings stored for this user and device, in query order.
        return (ArrayList<OneCheckModel>) SQLite
                .select().from(OneCheckModel.class)
                .where(OneCheckModel_Table.userId.eq(BuProcessor.getInstance().getUserId()),
                        OneCheckModel_Table.devId.eq(devId))
                .queryList();
    }

    public void onecheck_pm25_delete(OneCheckModel m) {
        m.delete();
    }

    //************** end onecheck pm25 table *************//



    //************** start history pm25 table ************//

    public void pm25_add(int protocol, String devId, String devSn, ArrayList<BluePM25> pm25s) {
        if (pm25s == null || pm25s.size() == 0) {
            return;
        }
        for (BluePM25 v : pm25s) {
            Pm25Model p = null;
            // The protocol code picks the table: history reads go to HistoryItemModel, one-check
            // reads to OneCheckModel, and any other code skips every item, so nothing is saved.
            // Each reading is saved as its own row.
            if (protocol == ProtocolEnum.HistoryReadItems.getCode()) {
                p = new HistoryItemModel();
            } else if (protocol == ProtocolEnum.OneCheckReadItems.getCode()) {
                p = new OneCheckModel();
            } else {
                continue;
            }
            p.userId = BuProcessor.getInstance().getUserId();
            p.devId = devId;
            p.devSn = devSn;
            p.temperature = v.temperature;
            p.humidity = v.humidity;
            p.pm1 = v.pm1;
            p.pm10 = v.pm10;
            p.pm25 = v.pm25;
            p.formaldehyde = v.formaldehyde;
            p.noise = v.noise;
            p.CO2 = v.CO2;
            p.O3 = v.O3;
            p.update_time = v.update_time;
            p.save();
        }
    }

    public ArrayList<HistoryItemModel> pm25_history_get(String devId) {
        // All history readings for this user and device; pm25_history_delete removes one row at a
        // time.
        return (ArrayList<HistoryItemModel>) SQLite
                .select().from(HistoryItemModel.class)
                .where(HistoryItemModel_Table.userId.eq(BuProcessor.getInstance().getUserId()),
                        HistoryItemModel_Table.devId.eq(devId))
                .queryList();
    }

    public void pm25_history_delete(HistoryItemModel m) {
        m.delete();
    }

    //************** end history pm25 table **************//

}
