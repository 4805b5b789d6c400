/*
 * Holds state for the template main view: empty id, name and grouped TemplateInfo lists, a
 * day-level date formatter, and a time zone ID and channel read from UserPropertyStore.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.content.Context;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.App;
import com.obtetro.coloringbynumber.database.TemplateInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.UserPropertyStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class TemplateMainState {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Context context = AppUtils.getContext();
    private ArrayList<String> ids = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<ArrayList<TemplateInfo>> templateGroups = new ArrayList<>();

    private String timeZoneId = UserPropertyStore.getAppTimeZone(App.getInstance());
    private String channel = UserPropertyStore.getAppZone(App.getInstance());

    /**
     * Field initializers run before this body, so both values already come from the store; an
     * empty one falls back to the device default time zone ID or AppUtils.getAppZone and is
     * written back, so later instances read the stored value instead.
     */
    TemplateMainState() {
        if (TextUtils.isEmpty(timeZoneId)) {
            timeZoneId = TimeZone.getDefault().getID();
            UserPropertyStore.setAppTimeZone(App.getInstance(), timeZoneId);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = AppUtils.getAppZone(App.getInstance());
            UserPropertyStore.setAppZone(App.getInstance(), channel);
        }
    }
}
