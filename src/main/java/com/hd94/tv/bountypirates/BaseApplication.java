/*
 * Sets up process-wide services once, when the app process starts and before any activity runs. It
 * initialises the local config cache, the cloud data subclasses, cloud and push, image loading and
 * crash reporting. Activities rely on these being ready: the SimpleDraweeView fields need Fresco,
 * and AVVideo queries need the registered subclass.
 */
package com.hd94.tv.bountypirates;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.PushService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hd94.tv.bountypirates.avobject.AVBillRecord;
import com.hd94.tv.bountypirates.avobject.AVImage;
import com.hd94.tv.bountypirates.avobject.AVItem;
import com.hd94.tv.bountypirates.avobject.AVRoutineWork;
import com.hd94.tv.bountypirates.avobject.AVRoutineWorkLog;
import com.hd94.tv.bountypirates.avobject.AVShopItem;
import com.hd94.tv.bountypirates.avobject.AVSysConfig;
import com.hd94.tv.bountypirates.avobject.AVVideo;
import com.hd94.tv.bountypirates.manger.LocalStorage;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LocalStorage.init(this); //初始化配置缓存
        // Each subclass is registered before AVOSCloud.initialize, so queries built on these
        // classes, such as AVVideo.getQuery, return the typed objects that the activities work
        // with.
        AVObject.registerSubclass(AVSysConfig.class);//注册AV类
        AVObject.registerSubclass(AVBillRecord.class);
        AVObject.registerSubclass(AVRoutineWork.class);
        AVObject.registerSubclass(AVRoutineWorkLog.class);
        AVObject.registerSubclass(AVImage.class);
        AVObject.registerSubclass(AVShopItem.class);
        AVObject.registerSubclass(AVItem.class);
        AVObject.registerSubclass(AVVideo.class);

        AVOSCloud.initialize(this, "YOUR_AVOSCLOUD_APP_ID", "YOUR_AVOSCLOUD_APP_KEY");
        // Notifications open MainActivity by default, and the subscription below adds the "public"
        // channel with the same target.
        PushService.setDefaultPushCallback(this, MainActivity.class);
        PushService.subscribe(this, "public", MainActivity.class);

        Fresco.initialize(this);
        // The final false turns Bugly's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
