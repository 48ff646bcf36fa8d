/*
 * Reports whether measurements should display in imperial units, based on the user's settings held
 * in the global data store.
 */
package com.zaldezo.provider.util;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.response.setting.UserSettingResponse;

public class UnitSettings extends UnitConverter {

    public static boolean isImperialDisplayUnit() {

        // key 8 holds the user's settings
        UserSettingResponse userSettingResponse = (UserSettingResponse) GlobalDataStore.INSTANCE.getGlobalData(8);

        // Missing settings count as imperial, as does display unit "E" in either case.
        return (userSettingResponse == null ||
                "E".equalsIgnoreCase(userSettingResponse.getDisplayUnit()));
    }

}
