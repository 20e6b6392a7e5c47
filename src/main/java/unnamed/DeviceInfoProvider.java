/*
 * Supplies one value from an AndroidStaticDeviceInfoDataSource on each invoke, with kind, fixed at
 * construction, choosing which static accessor of that class is called.
 */
package unnamed;

import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource;

public final class DeviceInfoProvider implements ValueProvider {
    public final AndroidStaticDeviceInfoDataSource dataSource;
    public final int kind;

    public DeviceInfoProvider(AndroidStaticDeviceInfoDataSource dataSource, int kind) {
        this.kind = kind;
        this.dataSource = dataSource;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and any value above 3 return the accessor's result as is; kinds 2 and 3 box a
        // primitive long result with Long.valueOf so it fits the Object return type.
        switch (kind) {
            case 0:
                return AndroidStaticDeviceInfoDataSource.a(dataSource);
            case 1:
                return AndroidStaticDeviceInfoDataSource.e(dataSource);
            case 2:
                return Long.valueOf(AndroidStaticDeviceInfoDataSource.c(dataSource));
            case 3:
                return Long.valueOf(AndroidStaticDeviceInfoDataSource.b(dataSource));
            default:
                return AndroidStaticDeviceInfoDataSource.d(dataSource);
        }
    }
}
