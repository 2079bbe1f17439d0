/*
 * Wraps the scene-related network requests of a business helper and turns each listener result
 * into the SDK's public callback types. Every public method hands one request to `mBusiness` with
 * an anonymous listener. On failure the listener reports the error code and message from the
 * response object. On success it passes the payload through, converts it with one of the static
 * `convert*` helpers, or resolves returned ids into device and group beans through the device
 * plugin's local data. `getSceneList` also keeps the last fetched scene list in preferences and
 * serves it when a later request fails. `onDestroy` releases the business object, after which the
 * model cannot issue requests.
 */
package com.tuya.sdk.scene.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.scene.bean.LocalSceneResBean;
import com.tuya.sdk.scene.business.SceneBusiness;
import com.tuya.sdk.scene.utils.SceneTransformBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.ActRespBean;
import com.tuya.smart.home.sdk.bean.scene.ActionBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionActionBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionAllBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionRespBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.LocalSceneBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneModel extends BaseModel {

    /**
     * Preferences key holding the last successful `getSceneList` result as a JSON array string. It
     * is read back only in that method's failure path.
     */
    private static final String SCENE_DATA = "scene_data";

    /**
     * Performs every network request in this model. Each public method dereferences it without a
     * null check, and `onDestroy` sets it to null.
     */
    private SceneBusiness mBusiness = new SceneBusiness();

    /**
     * Passes the SDK-wide application object to the base model instead of taking a context from
     * the caller.
     */
    public SceneModel() {
        super(TuyaSmartSdk.getApplication());
    }

    /**
     * Fetches the actions available for one device and wraps each raw response item into a
     * `TaskListBean` through `convertTask`. A null payload reaches the caller as an empty list.
     */
    public void getActionList(String deviceId, final ITuyaResultCallback<List<TaskListBean>> callback) {
        mBusiness.getActionList(deviceId, new Business.ResultListener<ArrayList<ActRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ActRespBean> actRespBeanList, String errorMsg) {
                // Requests still run when `callback` is null, and their result is then dropped.
                // The error reported comes from `bizResponse`, not from the `errorMsg` argument.
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ActRespBean> actRespBeanList, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(convertTask(actRespBeanList));
                }
            }
        });

    }

    /**
     * Group counterpart of `getActionList`. It uses the same conversion, so items arrive in the
     * same shape and order as the server response.
     */
    public void getActionListByGroup(String groupId, final ITuyaResultCallback<List<TaskListBean>> callback) {
        mBusiness.getActionListByGoup(groupId, new Business.ResultListener<ArrayList<ActRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ActRespBean> actRespBeanList, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ActRespBean> actRespBeanList, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(convertTask(actRespBeanList));
                }
            }
        });
    }


    /**
     * Returns the device's function list exactly as the business layer delivers it, with no
     * conversion.
     */
    public void getFunctionList(String deviceId, final ITuyaResultCallback<List<FunctionListBean>> callback) {
        mBusiness.getFunctionList(deviceId, new Business.ResultListener<ArrayList<FunctionListBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FunctionListBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FunctionListBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Group counterpart of `getFunctionList`, also passed through unchanged.
     */
    public void getFunctionListByGroup(String groupId, final ITuyaResultCallback<List<FunctionListBean>> callback) {
        mBusiness.getFunctionListByGroup(groupId, new Business.ResultListener<ArrayList<FunctionListBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FunctionListBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FunctionListBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }


    /**
     * Fetches the home's scenes and stores a JSON copy on success. On failure it falls back to
     * that stored copy when one exists.
     */
    public void getSceneList(long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        mBusiness.getSceneList(homeId, new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneBean> sceneBeans, String error) {
                if (callback != null) {
                    // The stored list is delivered through `onSuccess`, so the caller cannot tell
                    // cached data from fresh data. The key does not include `homeId`, so the
                    // fallback returns whichever list was stored last. If parsing throws, the
                    // original server error is reported instead.
                    String data = PreferencesUtil.getString(SCENE_DATA);
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            List<SceneBean> list = JSONArray.parseArray(data, SceneBean.class);
                            callback.onSuccess(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    } else {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneBean> sceneBeans, String error) {
                if (callback != null) {
                    // The callback fires before the cache write. The write happens only when a
                    // callback was given and the list is non-null. A serialization exception is
                    // printed and swallowed, because the caller has already been told of success.
                    callback.onSuccess(sceneBeans);
                    if (sceneBeans != null) {
                        try {
                            PreferencesUtil.set(SCENE_DATA, JSONArray.toJSONString(sceneBeans));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Simple-list variant of `getSceneList`. It neither reads nor writes the preferences cache.
     */
    public void getSimpleSceneList(long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        mBusiness.getSimpleSceneList(homeId, new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Fetches recommended scenes for the home and passes them through unchanged, without caching.
     */
    public void getRecommendSceneList(long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        mBusiness.getRecomScenes(homeId, new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Sends the home id, gateway id, code and scene bean to the business layer. The Boolean
     * payload is ignored, and success carries no value.
     */
    public void recomSceneHandle(long homeId, long gwId, String code, SceneBean b, final IResultCallback callback) {
        mBusiness.recomSceneHandle(homeId, gwId, code, b, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Returns the server's `SceneBean` for the given id, or forwards the error.
     */
    public void getSceneDetail(String SceneId, final ITuyaResultCallback<SceneBean> callback) {
        mBusiness.getSceneDetail(SceneId, new Business.ResultListener<SceneBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SceneBean sceneBean, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SceneBean sceneBean, String s) {
                if (callback != null) {
                    callback.onSuccess(sceneBean);
                }
            }
        });
    }

    /**
     * Logs a debug line for each outcome before notifying the caller. The bean passed to success
     * is the one the server returned, not the `bean` argument.
     */
    public void createScene(long homeId, SceneBean bean, final ITuyaResultCallback<SceneBean> callback) {
        mBusiness.sceneCreate(homeId, bean, new Business.ResultListener<SceneBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SceneBean sceneBean, String s) {
                L.d("Tuya SDK: createScene", "Failure");
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SceneBean sceneBean, String s) {
                L.d("Tuya SDK: createScene ", "createScene Success");
                if (callback != null) {
                    callback.onSuccess(sceneBean);
                }
            }
        });
    }

    /**
     * As with create, success delivers the listener's `sceneBean` from the response, not the
     * `mBean` that was sent.
     */
    public void modifyScene(SceneBean mBean, final ITuyaResultCallback<SceneBean> callback) {
        mBusiness.sceneModify(mBean, new Business.ResultListener<SceneBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SceneBean sceneBean, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SceneBean sceneBean, String s) {
                if (callback != null) {
                    callback.onSuccess(sceneBean);
                }
            }
        });
    }

    /**
     * Runs a scene by id. The Boolean payload is discarded, so success means only that the request
     * did not fail.
     */
    public void executeScene(String sceneId, final IResultCallback callback) {
        mBusiness.sceneExecute(sceneId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Deletes a scene by id and reports plain success or the response's error.
     */
    public void deleteScene(String sceneId, final IResultCallback callback) {
        mBusiness.sceneDelete(sceneId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Queries with type "condition". The ids are resolved to local device beans by `getDevList`.
     */
    public void getConditionDevList(long homeId, final ITuyaResultCallback<List<DeviceBean>> callback) {
        getDevList(homeId, "condition", callback);
    }

    /**
     * Same as `getConditionDevList`, but with type "action".
     */
    public void getTaskDevList(long homeId, final ITuyaResultCallback<List<DeviceBean>> callback) {
        getDevList(homeId, "action", callback);
    }

    /**
     * The server returns only device ids. Each id is looked up in the device plugin's local data,
     * and ids with no local bean are skipped. For example, ids ["a","b","c"] where only "a" and
     * "c" are known locally yield a list of two beans in that order.
     */
    public void getDevList(long homeId, String type, final ITuyaResultCallback<List<DeviceBean>> callback) {
        mBusiness.sceneDevQuery(homeId, type, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> list, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> list, String s) {
                List<DeviceBean> devList = new ArrayList<>();
                // If the device plugin service is unavailable, the caller still gets `onSuccess`,
                // with an empty list.
                ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                if (devicePlugin != null) {
                    for (String devid : list) {
                        DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean(devid);
                        if (deviceBean != null) {
                            devList.add(deviceBean);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(devList);
                }
            }
        });
    }

    /**
     * Reads `deviceIds`, `groupIds` and `exts` from a JSON response. It resolves the ids into
     * local device and group beans and packs them into one `SceneTaskGroupDevice`.
     */
    public void getDevListWithGroup(long homeId, final ITuyaResultCallback<SceneTaskGroupDevice> callback) {
        mBusiness.sceneDevQueryGroup(homeId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String s) {
                List<DeviceBean> devList = new ArrayList<>();
                List<GroupBean> groupList = new ArrayList<>();
                // The holder is created up front. If the JSON is null or the plugin is missing, it
                // is returned with none of its setters called, still through `onSuccess`.
                SceneTaskGroupDevice groupDevice = new SceneTaskGroupDevice();
                ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                if (jsonObject != null) {
                    JSONArray deviceList = jsonObject.getJSONArray("deviceIds");
                    JSONArray groupIds = jsonObject.getJSONArray("groupIds");
                    // `exts` is passed on as the raw map from the response, without copying or
                    // conversion.
                    Map ext = (Map) jsonObject.get("exts");
                    if (devicePlugin != null) {
                        if (deviceList != null) {
                            for (Object devid : deviceList) {
                                // Each device id element is cast to String, so `deviceIds` must
                                // contain string values.
                                DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean((String) devid);
                                if (deviceBean != null) {
                                    devList.add(deviceBean);
                                }
                            }
                        }

                        if (groupIds != null) {
                            for (Object groudId : groupIds) {
                                // Group ids are cast to int, which unboxes the element, so
                                // `groupIds` must contain Integer values as parsed by fastjson.
                                // Ids without a local group bean are skipped.
                                GroupBean groupBean = devicePlugin.getDataInstance().getGroupBean((int) groudId);
                                if (groupBean != null) {
                                    groupList.add(groupBean);
                                }
                            }
                        }

                        // The three setters run only inside the plugin branch, so devices, groups
                        // and exts are always set together or not at all.
                        groupDevice.setDevices(devList);
                        groupDevice.setGoups(groupList);
                        groupDevice.setExts(ext);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(groupDevice);
                }
            }
        });
    }

    /**
     * Forwards the numeric `type` to the business layer. It resolves the returned ids the same way
     * `getDevList` does, skipping unknown ids and returning an empty list when the plugin is
     * missing.
     */
    public void getSceneConditionDevList(long homeId, int type, final ITuyaResultCallback<List<DeviceBean>> callback) {
        mBusiness.sceneConditionDevList(homeId, type, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> devIds, String s) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> devIds, String s) {
                List<DeviceBean> devList = new ArrayList<>();
                ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                if (devicePlugin != null) {
                    for (String devid : devIds) {
                        DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean(devid);
                        if (deviceBean != null) {
                            devList.add(deviceBean);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(devList);
                }
            }
        });
    }


    /**
     * Uses the condition endpoint for one entity id, but converts the result into `TaskListBean`
     * items with `convertConditionToTask` rather than into condition beans.
     */
    public void getDevOperationList(String id, final ITuyaResultCallback<List<TaskListBean>> callback) {
        mBusiness.getDevConditionList(id, new Business.ResultListener<ArrayList<ConditionRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ConditionRespBean> conditionRespBeans, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ConditionRespBean> conditionRespBeans, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(convertConditionToTask(conditionRespBeans));
                }
            }
        });
    }

    /**
     * Fetches the generic condition list filtered by `isActive`. Each item is converted with
     * `convertCondition`.
     */
    public void getConditionList(boolean isActive, final ITuyaResultCallback<List<ConditionListBean>> callback) {
        mBusiness.getConditionList(isActive, new Business.ResultListener<ArrayList<ConditionRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ConditionRespBean> conditionRespBeans, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ConditionRespBean> conditionRespBeans, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(convertCondition(conditionRespBeans));
                }
            }
        });
    }

    /**
     * Fetches environment and device conditions in one response and merges them into a single
     * list.
     */
    public void getConditionListAll(long homeId, boolean isActive, final ITuyaResultCallback<List<ConditionListBean>> callback) {
        mBusiness.getCondtionListAll(homeId, isActive, new Business.ResultListener<ConditionAllBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConditionAllBean result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConditionAllBean result, String errorMsg) {
                // Both lists are cast to `ArrayList`, so the bean's getters must return
                // `ArrayList` instances. A null environment list converts to an empty list, and a
                // null device list is skipped. For example, 3 environment and 2 device conditions
                // give 5 entries, environment ones first.
                ArrayList<ConditionListBean> task = convertCondition((ArrayList<ConditionRespBean>) result.getEnvConds());
                if (result.getDevConds() != null) {
                    task.addAll(convertCondition((ArrayList<ConditionRespBean>) result.getDevConds()));
                }
                if (callback != null) {
                    callback.onSuccess(task);
                }
            }
        });
    }

    /**
     * Latitude and longitude are forwarded as strings. The resolved place is returned unchanged.
     */
    public void getCityByLatLng(String lat, String lon, final ITuyaResultCallback<PlaceFacadeBean> callback) {
        mBusiness.getSceneWeathearCity(lat, lon, new Business.ResultListener<PlaceFacadeBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PlaceFacadeBean placeFacadeBean, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PlaceFacadeBean placeFacadeBean, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(placeFacadeBean);
                }
            }
        });
    }

    /**
     * Overload of the same business call, keyed by a numeric city index instead of coordinates.
     */
    public void getCityByCityIndex(long cityIndex, final ITuyaResultCallback<PlaceFacadeBean> callback) {
        mBusiness.getSceneWeathearCity(cityIndex, new Business.ResultListener<PlaceFacadeBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PlaceFacadeBean placeFacadeBean, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PlaceFacadeBean placeFacadeBean, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(placeFacadeBean);
                }
            }
        });
    }


    /**
     * Returns the cities for a country code as delivered by the business layer.
     */
    public void getCityListByCountryCode(String countryCode, final ITuyaResultCallback<List<PlaceFacadeBean>> callback) {
        mBusiness.getSceneCityList(countryCode, new Business.ResultListener<ArrayList<PlaceFacadeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PlaceFacadeBean> placeFacadeBeans, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PlaceFacadeBean> placeFacadeBeans, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(placeFacadeBeans);
                }
            }
        });
    }


    /**
     * Wraps each raw action in two steps, first into an `ActionBean` and then into a
     * `TaskListBean`, keeping input order. A null input gives an empty list rather than null.
     */
    private static ArrayList<TaskListBean> convertTask(ArrayList<ActRespBean> data) {
        ArrayList<TaskListBean> result = new ArrayList<>();
        if (data != null) {
            for (ActRespBean da : data) {
                ActionBean bean = new ActionBean(da);
                TaskListBean taskListBean = new TaskListBean(bean);
                result.add(taskListBean);
            }
        }
        return result;
    }

    /**
     * Builds an intermediate `ConditionActionBean` from each raw condition, wraps it in a
     * `ConditionListBean`, and then copies operators, id, icon, entity name and entity type onto
     * the result with explicit setters. A null input gives an empty list.
     */
    private static ArrayList<ConditionListBean> convertCondition(ArrayList<ConditionRespBean> data) {
        ArrayList<ConditionListBean> result = new ArrayList<>();
        if (data != null) {
            for (ConditionRespBean da : data) {
                ConditionActionBean bean = new ConditionActionBean(da);
                ConditionListBean taskListBean = new ConditionListBean(bean);
                taskListBean.setOperators(bean.getOperators());
                taskListBean.setId(bean.getId());
                taskListBean.setNewIcon(bean.getNewIcon());
                taskListBean.setEntityName(bean.getEntityName());
                taskListBean.setEntityType(bean.getEntityType());
                result.add(taskListBean);
            }
        }
        return result;
    }

    /**
     * Like `convertCondition`, but it produces `TaskListBean` items, and entity type is the only
     * field copied explicitly after construction.
     */
    private static ArrayList<TaskListBean> convertConditionToTask(ArrayList<ConditionRespBean> data) {
        ArrayList<TaskListBean> result = new ArrayList<>();
        if (data != null) {
            for (ConditionRespBean da : data) {
                ConditionActionBean bean = new ConditionActionBean(da);
                TaskListBean taskListBean = new TaskListBean(bean);
                taskListBean.setEntityType(bean.getEntityType());
                result.add(taskListBean);
            }
        }
        return result;
    }

    /**
     * Releases the business helper and clears the reference. The null guard makes a second call a
     * no-op. Because the public methods use `mBusiness` unchecked, this must be the last call on
     * the instance.
     */
    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.onDestroy();
            mBusiness = null;
        }
    }

    /**
     * Keeps only scenes whose code is null or empty and drops the rest. In each kept scene,
     * actions are reduced to those whose entity id resolves to a local device, and each kept
     * action is stamped with that device's online state and icon. For example, scene A with no
     * code and 3 actions, 2 of them known, plus scene B with code "x", give [A with 2 actions].
     */
    private ArrayList<SceneBean> filterDefaultScene(ArrayList<SceneBean> sceneBeans) {
        ArrayList<SceneBean> result = new ArrayList<>();
        for (SceneBean bean : sceneBeans) {
            // `TextUtils.isEmpty` treats null as empty, so both null and "" codes pass this test.
            if (bean.getCode() == null || TextUtils.isEmpty(bean.getCode())) {
                List<SceneTask> actionList = bean.getActions();
                if (actionList != null) {
                    List<SceneTask> localActionList = new ArrayList<>();
                    for (SceneTask task : actionList) {
                        // The plugin is looked up for each action. When it is unavailable, every
                        // action is dropped, but the scene itself is still kept.
                        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                        if (devicePlugin != null) {
                            DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean(task.getEntityId());
                            if (deviceBean != null) {
                                task.setDevOnline(deviceBean.getIsOnline());
                                task.setDevIcon(deviceBean.getIconUrl());
                                localActionList.add(task);
                            }
                        }
                    }
                    // The scene and task objects are changed in place, so the input beans reflect
                    // the filtering and the online and icon values too.
                    bean.setActions(localActionList);
                }
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Sends the scene ids in their desired display order for the home. The Boolean payload is
     * ignored.
     */
    public void sortSceneList(long homeId, List<String> sortedSceneIds, final IResultCallback callback) {
        mBusiness.sortSceneList(homeId, sortedSceneIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * `isOpen` selects whether the scene is enabled or disabled. Success carries no value.
     */
    public void switchScene(boolean isOpen, String sceneId, final IResultCallback callback) {
        mBusiness.openScene(isOpen, sceneId, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Converts the business layer's response items into public `LocalSceneBean` objects with
     * `SceneTransformBean` before delivery.
     */
    public void getScenePanelBoundList(String devId, final ITuyaResultCallback<List<LocalSceneBean>> callback) {
        mBusiness.getScenePanelBoundList(devId, new Business.ResultListener<ArrayList<LocalSceneResBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<LocalSceneResBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<LocalSceneResBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(SceneTransformBean.toLocalSceneBeanList(result));
                }
            }
        });
    }

    /**
     * Lists the scenes that can be bound to the given device, passed through unchanged.
     */
    public void getAvailableBindSceneList(String devId, final ITuyaResultCallback<List<SceneBean>> callback) {
        mBusiness.getAvailableBindSceneList(devId, new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneBean> list, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneBean> list, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * Binds a scene to one button of a device. The device, home, scene id, button type and scene
     * name are all forwarded as given.
     */
    public void bindLocalScene(String devId, long homeId, String sceneId, String btnType, String sceneName, final IResultCallback callback) {
        mBusiness.bindLocalScene(devId, homeId, sceneId, btnType, sceneName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Takes only the device and home ids; no scene id or button type is sent.
     */
    public void unbindLocalScene(String devId, long homeId, final IResultCallback callback) {
        mBusiness.unbindLocalScene(devId, homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The callback is typed with `ArrayList` rather than `List`, and the strings are passed
     * through exactly as received.
     */
    public void getSceneBgs(final ITuyaResultCallback<ArrayList<String>> callback) {
        mBusiness.getSceneBg(new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> result, String errorMsg) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
