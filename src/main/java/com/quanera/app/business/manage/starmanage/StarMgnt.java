/*
 * Maps a PM2.5 reading to a star level from 1 to 5, and maps a level to a star drawable in one of
 * two styles, white or PM2.5. Callers turn a reading into a level with getAirLevel and pass that
 * level to either icon method. None of these lookups read the singleton's fields.
 */
package com.quanera.app.business.manage.starmanage;

import android.content.Context;

import com.quanera.app.R;
import com.quanera.app.globe.AirStandardEnum;

public class StarMgnt {

    public static StarMgnt instance;
    public static final String tag = StarMgnt.class.getSimpleName();
    private Context context;

    /**
     * Lazily creates the one shared instance; synchronized so two first callers cannot each build
     * one.
     */
    public static synchronized StarMgnt getInstance() {
        if (instance == null)
            instance = new StarMgnt();
        return instance;
    }

    public int getWhiteStarIcon(int level) {
        // Levels outside 1 to 5 match no case and keep this five-star default, so 0 or 6 both show
        // five stars.
        int iconId = R.drawable.star5_white;
        switch (level) {
            case 5:
                iconId = R.drawable.star5_white;
                break;
            case 4:
                iconId = R.drawable.star4_white;
                break;
            case 3:
                iconId = R.drawable.star3_white;
                break;
            case 2:
                iconId = R.drawable.star2_white;
                break;
            case 1:
                iconId = R.drawable.star1_white;
                break;
        }
        return iconId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getPm25StarIcon(int level) {
        int iconId = R.drawable.star5_pm25;
        switch (level) {
            case 5:
                iconId = R.drawable.star5_pm25;
                break;
            case 4:
                iconId = R.drawable.star4_pm25;
                break;
            case 3:
                iconId = R.drawable.star3_pm25;
                break;
            case 2:
                iconId = R.drawable.star2_pm25;
                break;
            case 1:
                iconId = R.drawable.star1_pm25;
                break;
        }
        return iconId;
    }

    /**
     * Bands are tested from First to Fifth with inclusive upper edges, so the first band whose
     * right edge is at least pm25 decides; a reading above Fifth's edge keeps the default level 1.
     */
    public int getAirLevel(int pm25) {
        int ret = 1;
        if (pm25 <= AirStandardEnum.First.getRight()) {
            ret = 5;
        } else if (pm25 <= AirStandardEnum.Second.getRight()) {
            ret = 4;
        } else if (pm25 <= AirStandardEnum.Third.getRight()) {
            ret = 3;
        } else if (pm25 <= AirStandardEnum.Fourth.getRight()) {
            ret = 2;
        } else if (pm25 <= AirStandardEnum.Fifth.getRight()) {
            ret = 1;
        }
        return ret;
    }
}
