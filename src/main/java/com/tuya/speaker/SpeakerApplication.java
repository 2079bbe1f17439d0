/*
 * Starts the app process in one fixed pass inside onCreate, before any activity exists. It first
 * sets up the global context holders and the image loader. It then registers one implementation
 * per service interface in the shared MicroServiceManager, keyed by that interface's name, and
 * adds each module to UrlRouter with the route names it is given. Last, it hands all the start
 * pipelines over together.
 */
package com.tuya.speaker;

import android.app.Application;

import com.tuya.device.DeviceModuleApp;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.base.PanelModuleApp;
import com.tuya.speaker.family.FamilyServiceImpl;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.feedback.FeedbackService;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.framework.service.RedirectServiceImpl;
import com.tuya.smart.gallery.GalleryModuleApp;
import com.tuya.smart.jsbridge.HyBridBrowserApp;
import com.tuya.smart.jsbridge.router.H5ServerImpl;
import com.tuya.smart.login.base.LoginApp;
import com.tuya.smart.panel.base.service.PanelServiceImpl;
import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.panelcaller.PanelCallerServiceImpl;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelsplitcaller.PanelSplitCallerServiceImpl;
import com.tuya.smart.panelsplitcaller.PanelSplitPipeLine;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.stat.StatPipeLine;
import com.tuya.smart.stat.StatServiceImpl;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.upgrade.UpdatePipeLine;
import com.tuya.smart.sociallogin.SocialApp;
import com.tuya.smart.android.tangram.scheduler.StartUpConfig;
import com.tuya.speaker.account.LoginServiceImpl;
import com.tuya.speaker.account.LoginEventServiceImpl;
import com.tuya.speaker.account.LoginStartPipeLine;
import com.tuya.speaker.common.AppStartPipeLine;
import com.tuya.speaker.config.ConfigModuleApp;
import com.tuya.speaker.device.switchs.SwitchDeviceModule;
import com.tuya.speaker.feekback.FeedbackModuleApp;
import com.tuya.speaker.scene.SceneModuleApp;
import com.tuya.speaker.skill.SkillModuleApp;
import com.tuya.speaker.tab.TabModuleApp;
import com.tuya.speaker.music.MusicModuleApp;
import com.tuya.speaker.tab.service.FeedbackServiceImpl;

/**
 * The app: before any activity it sets up the context that the modules read, registers the
 * services by interface name, fills the route table and runs the start pipelines.
 */
public class SpeakerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any service or module below is constructed, so none of them is created
        // while MicroContext still has no application.
        MicroContext.init(this);
        // The network library's context is a public static field that is assigned directly and set
        // nowhere else here. The application object lives as long as the process, so holding it
        // statically keeps no screen alive.
        TuyaSmartNetWork.mAppContext = this;
        // Fresco must be initialized before any of its drawee views is inflated, and doing it here
        // covers every screen.
        Fresco.initialize(this);
        // This is initialized in the application, ahead of the first activity being created.
        ActivityStackUtil.init(this);

        // Every key is the fully qualified name of the interface class, so a lookup must use that
        // same name string. Renaming or moving an interface changes its key.
        MicroServiceManager services = MicroServiceManager.getInstance();
        services.registerService(RedirectService.class.getName(), new RedirectServiceImpl());
        services.registerService(AbsLoginEventService.class.getName(), new LoginEventServiceImpl());
        services.registerService(LoginService.class.getName(), new LoginServiceImpl());
        services.registerService(FeedbackService.class.getName(), new FeedbackServiceImpl());
        services.registerService(H5Service.class.getName(), new H5ServerImpl());
        services.registerService(AbsPanelCallerService.class.getName(), new PanelCallerServiceImpl());
        services.registerService(AbsPanelService.class.getName(), new PanelServiceImpl());
        services.registerService(AbsFamilyService.class.getName(), new FamilyServiceImpl());
        services.registerService(StatService.class.getName(), new StatServiceImpl());
        services.registerService(PanelSplitCallerService.class.getName(), new PanelSplitCallerServiceImpl());

        // Route names are plain strings. A screen is opened with UrlBuilder and one of these
        // names, as ParentActivity does with login_registerstyle1 to send a signed-out user to
        // sign-in.
        UrlRouter.addModule(new LoginApp(), "login_registerstyle1", "area_select", "bind_cellphonestyle1", "change_password", "country_list", "login_qrlogin");

        // Each call passes a module followed by every route name it is given. Adding a screen
        // means adding its name to its module's call.
        UrlRouter.addModule(new ConfigModuleApp(), "scan");
        UrlRouter.addModule(new TabModuleApp(), "entrance", "main", "home");
        UrlRouter.addModule(new SwitchDeviceModule(), "DEVICE_SWITCH");
        UrlRouter.addModule(new DeviceModuleApp(), "DEVICE_LIST", "DEVICE_SETTING", "GUIDE_BOOK");
        UrlRouter.addModule(new MusicModuleApp(), "MUSIC_ALBUM_DETAIL", "MUSIC_QQ_AUTHORIZATION", "MUSIC_XMLY_AUTHORIZATION");
        UrlRouter.addModule(new SocialApp(), "social", "socialLayout");
        UrlRouter.addModule(new FeedbackModuleApp(), "FEEDBACK_LIST");
        UrlRouter.addModule(new HyBridBrowserApp(), "tuyaweb", "hybrid_browser");
        UrlRouter.addModule(new GalleryModuleApp(), "gallerypicker");
        UrlRouter.addModule(new SceneModuleApp(), "SCENE_LIST", "NICK_SET");
        UrlRouter.addModule(new SkillModuleApp(), "SKILL_CLOCK", "SKILL_REMIND");
        UrlRouter.addModule(new PanelModuleApp(), "panel_h5", "panel_rn", "addAlarm", "alarm", "more", "group", "panel_more", "device_info", "panelAction");

        // All six pipelines are passed in one call, after every service and route above is in
        // place, so whatever they run can already look up services and open routes.
        PipeLineManager.startApplicationPipeLine(new AppStartPipeLine(), new LoginStartPipeLine(), new StatPipeLine(), new UpdatePipeLine(), new StartUpConfig(), new PanelSplitPipeLine());
    }
}
