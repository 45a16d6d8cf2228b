package com.ralritro.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralritro.mobile.bean.ConfigData;
import com.ralritro.mobile.bean.ConfigDataItem;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.event.ReceiveMessageEvent;
import com.ralritro.mobile.event.UserInfoEvent;
import com.ralritro.mobile.service.UserService;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orm.SugarApp;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CQApplication extends SugarApp {
    private static CQApplication cqApplication;
    private UserBean userBean;
    private SharedPreferences sharedPreferences;
    private Result unRead;
    private volatile ConfigData configData;

    public static CQApplication getSharedInstance() {
        return cqApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(this);
        cqApplication = this;
        Fresco.initialize(this);
        initData();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        login();
    }

    private void initData() {
        configData = new ConfigData();
        List<ConfigDataItem> artistTitles = ConfigDataItem.find(ConfigDataItem.class, "type = ?", "artistTitles");
        configData.getArtistTitles().addAll(artistTitles);
        List<ConfigDataItem> worksGongyi = ConfigDataItem.find(ConfigDataItem.class, "type = ?", "worksGongyi");
        configData.getWorksGongyi().addAll(worksGongyi);
        List<ConfigDataItem> worksQixing = ConfigDataItem.find(ConfigDataItem.class, "type = ?", "worksQixing");
        configData.getWorksQixing().addAll(worksQixing);
        List<ConfigDataItem> worksTicai = ConfigDataItem.find(ConfigDataItem.class, "type = ?", "worksTicai");
        configData.getWorksTicai().addAll(worksTicai);
        List<ConfigDataItem> artistList = ConfigDataItem.find(ConfigDataItem.class, "type = ?", "artistList");
        configData.getArtistList().addAll(artistList);
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
                    @Override
                    public Result onBackground() {
                        Result result = UserService.getConfigData();
                        if (result.isFlag()) {
                            // Filled aside and put in place whole, so screens never read a half-filled one.
                            ConfigData configData = new ConfigData();
                            ConfigDataItem.deleteAll(ConfigDataItem.class);
                            Map data = (Map) result.getValue();
                            Map<String, String> artistTitles = (Map) data.get("artistTitles");
                            for (Map.Entry<String, String> entry : artistTitles.entrySet()) {
                                ConfigDataItem configDataItem = new ConfigDataItem();
                                configDataItem.setName(entry.getValue());
                                configDataItem.setValue(entry.getKey());
                                configDataItem.setType("artistTitles");
                                configDataItem.save();
                                configData.getArtistTitles().add(configDataItem);
                            }
                            Map<String, String> worksGongyi = (Map) data.get("worksGongyi");
                            for (Map.Entry<String, String> entry : worksGongyi.entrySet()) {
                                ConfigDataItem configDataItem = new ConfigDataItem();
                                configDataItem.setName(entry.getValue());
                                configDataItem.setValue(entry.getKey());
                                configDataItem.setType("worksGongyi");
                                configDataItem.save();
                                configData.getWorksGongyi().add(configDataItem);
                            }
                            Map<String, String> worksQixing = (Map) data.get("worksQixing");
                            for (Map.Entry<String, String> entry : worksQixing.entrySet()) {
                                ConfigDataItem configDataItem = new ConfigDataItem();
                                configDataItem.setName(entry.getValue());
                                configDataItem.setValue(entry.getKey());
                                configDataItem.setType("worksQixing");
                                configDataItem.save();
                                configData.getWorksQixing().add(configDataItem);
                            }
                            Map<String, String> worksTicai = (Map) data.get("worksTicai");
                            for (Map.Entry<String, String> entry : worksTicai.entrySet()) {
                                ConfigDataItem configDataItem = new ConfigDataItem();
                                configDataItem.setName(entry.getValue());
                                configDataItem.setValue(entry.getKey());
                                configDataItem.setType("worksTicai");
                                configDataItem.save();
                                configData.getWorksTicai().add(configDataItem);
                            }
                            Map<String, String> artistList = (Map) data.get("artistList");
                            for (Map.Entry<String, String> entry : artistList.entrySet()) {
                                ConfigDataItem configDataItem = new ConfigDataItem();
                                configDataItem.setName(entry.getValue());
                                configDataItem.setValue(entry.getKey());
                                configDataItem.setType("artistList");
                                configDataItem.save();
                                configData.getArtistList().add(configDataItem);
                            }
                            CQApplication.this.configData = configData;
                        }
                        return result;
                    }
                })
                .execute();
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public Map<String, Object> getConfigMap() {
        Map<String, List<ConfigDataItem>> groups = new LinkedHashMap<String, List<ConfigDataItem>>();
        groups.put("artistTitles", configData.getArtistTitles());
        groups.put("worksGongyi", configData.getWorksGongyi());
        groups.put("worksQixing", configData.getWorksQixing());
        groups.put("worksTicai", configData.getWorksTicai());
        groups.put("artistList", configData.getArtistList());
        Map<String, Object> configMap = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, List<ConfigDataItem>> group : groups.entrySet()) {
            Map<String, String> items = new LinkedHashMap<String, String>();
            for (ConfigDataItem configDataItem : group.getValue()) {
                items.put(configDataItem.getValue(), configDataItem.getName());
            }
            configMap.put(group.getKey(), items);
        }
        return configMap;
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        if (userBean != null) {
            // The old SetActivity redraws the profile on this broadcast.
            sendBroadcast(new Intent("com.ralritro.mobile.login"));
        }
    }

    public void setUsername(String username) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", username);
        editor.commit();
    }

    public void setPassowrd(String password) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password", password);
        editor.commit();
    }

    public static String getUnReadTotal() {
        Result result = CQApplication.getSharedInstance().unRead;
        if (result == null) {
            return null;
        }
        return result.getTotal();
    }

    public void login() {
        final String username = sharedPreferences.getString("username", "");
        final String password = sharedPreferences.getString("password", "");
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            AsyncTaskBuilder.createBuilder()
            .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {

                @Override
                public Result onBackground() {
                    return UserService.login(username, password);
                }
            })
            .setResultHandler(new AsyncTaskBuilder.ResultHandler() {

                @Override
                public void onResult(Result result) {
                    if(result.isFlag()) {
                        CQApplication.getSharedInstance().setUserBean((UserBean) result.getValue());
                        EventBus.getDefault().post(new UserInfoEvent(userBean));
                    }
                }
            })
            .execute();
        }
    }

    public boolean isLogin() {
        return userBean != null;
    }

    public void logout() {
        unRead = null;
        setUserBean(null);
        sharedPreferences.edit().clear().commit();
    }

    public void receiveMessage() {
        if(userBean == null) return;
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {

                    @Override
                    public Result onBackground() {
                        return WorkService.getUnreadMessage();
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {

                            @Override
                            public void onResult(Result result) {
                                if (result.isFlag()) {
                                    unRead = result;
                                    ReceiveMessageEvent receiveMessageEvent = new ReceiveMessageEvent();
                                    receiveMessageEvent.setCount(result.getTotal());
                                    EventBus.getDefault().post(receiveMessageEvent);
                                }
                            }
                })
                .execute();
    }

    public void unReadMessage() {
        if(userBean == null) return;
        AsyncTaskBuilder.createBuilder()
                .setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {

                    @Override
                    public Result onBackground() {
                        return WorkService.getUnreadMessage();
                    }
                })
                .setResultHandler(new AsyncTaskBuilder.ResultHandler() {

                            @Override
                            public void onResult(Result result) {
                                if (result.isFlag()) {
                                    unRead = result;
                                    Intent intent = new Intent("com.ralritro.mobile.message");
                                    intent.putExtra("total", result.getTotal());
                                    sendBroadcast(intent);
                                }
                            }
                })
                .execute();
    }
}
