/*
 * Singleton controller for merchant and neighbourhood-life features. Most methods pass a request
 * to a BusinessDao and relay its parsed result to the caller's ResponseListener, while DAO errors
 * go straight to the Response.ErrorListener. getHomeLifeDistrict stores downloaded districts,
 * types and regions in the local database, and selectLocalDistrict builds a cached StoreDistrict
 * from those tables with default entries in front; each download clears that cache.
 * getShopCategory and selectLocalType put an "all" entry in front of category lists. updatePhotos
 * builds a multipart request and uploads compressed images on its own thread with xUtils HttpUtils
 * instead of the DAO.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.Constant;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.manager.dao.interfaces.IBusinessDao;
import com.seldelin.shequ.manager.dao.model.BusinessDao;
import com.seldelin.shequ.model.Address;
import com.seldelin.shequ.model.Category;
import com.seldelin.shequ.model.DeliveryTime;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeRegion;
import com.seldelin.shequ.model.LifeType;
import com.seldelin.shequ.model.Prefer;
import com.seldelin.shequ.model.StoreDistrict;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessControler implements IBusinessControler {

    /**
     * Cache for selectLocalDistrict(Context). Null means it is not built yet or has been
     * invalidated; otherwise it lives as long as the singleton.
     */
    private StoreDistrict storeDistrict;
    /**
     * Address chosen by the user, kept on the singleton so any screen can set it and read it back;
     * nothing else in this class reads it.
     */
    private Address selectedAddress;

    @Override
    public Address getSelectedAddress() {
        return selectedAddress;
    }

    @Override
    public void setSelectedAddress(Address selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    /**
     * Every network call here except updatePhotos goes through this DAO.
     */
    private IBusinessDao businessDao = new BusinessDao();

    private BusinessControler() {

    }

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class BusinessControlerHolder {
        private static BusinessControler businessControler = new BusinessControler();
    }

    public static BusinessControler getInstance() {
        return BusinessControlerHolder.businessControler;
    }

    @Override
    public void getHomeLifeDistrict(final Context context, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // The DAO delivers a parsed StoreDistrict, and its three lists are written to the local
        // tables before it is passed on.
        businessDao.getHomeLifeDistrict(context, new Response.Listener<StoreDistrict>() {

            @Override
            public void onResponse(StoreDistrict response) {
                //保存
                DbUtils db = CommonTool.getDbUtils(context);
                try {
                    // Dropping first discards old rows, so after a successful save the tables hold
                    // only this response's data. A DbException stops the remaining steps and is
                    // only printed.
                    db.dropTable(LifeDistrict.class);
                    db.dropTable(LifeType.class);
                    db.dropTable(LifeRegion.class);
                    db.saveAll(response.getMerchantCircle());
                    db.saveAll(response.getMerchanType());
                    db.saveAll(response.getRegion());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The cache is cleared even when saving failed, and the listener still receives
                // the response.
                storeDistrict = null;

                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public StoreDistrict selectLocalDistrict(Context context) {
        // 查询
        DbUtils db = CommonTool.getDbUtils(context);
        // The result is built once and then reused. getHomeLifeDistrict clears the cache after it
        // refreshes the tables, so the next call rebuilds it.
        if (storeDistrict == null) {
            storeDistrict = new StoreDistrict();
            try {
                // A DbException at any query leaves that list and the later ones null, and the
                // checks below turn that into a null result.
                List<LifeDistrict> districts = db.findAll(Selector.from(LifeDistrict.class));
                storeDistrict.setMerchantCircle(districts);

                // Only top-level types, those with parent_id 0, go into the result;
                // selectLocalType loads the children later.
                List<LifeType> types = db.findAll(Selector.from(LifeType.class).where("parent_id", "=", 0));
                storeDistrict.setMerchanType(types);

                List<LifeRegion> regions = db.findAll(Selector.from(LifeRegion.class));
                storeDistrict.setRegion(regions);
            } catch (DbException e) {
                e.printStackTrace();
            }
            //添加 "全部" 选项
            if (storeDistrict.getMerchanType() == null || storeDistrict.getMerchanType().isEmpty()) {
                // This returns before the default entries are added and clears the cache, so a
                // later call queries the tables again.
                storeDistrict = null;
                return null;
            }
            // In a built result, index 0 of the type list is always this default entry, and
            // likewise for regions below.
            storeDistrict.getMerchanType().add(0, Constant.getDefaultType());

            if (storeDistrict.getRegion() == null || storeDistrict.getRegion().isEmpty()) {
                storeDistrict = null;
                return null;
            }
            storeDistrict.getRegion().add(0, Constant.getDefaultRegion());

            // The district check comes last, after both default entries have been added; a null
            // result here clears the cache so those entries are not kept.
            if (storeDistrict.getMerchantCircle() == null || storeDistrict.getMerchantCircle().isEmpty()) {
                storeDistrict = null;
                return null;
            }
        }

        // Callers get the cached object itself, so any change they make to its lists is seen by
        // later calls until the cache is cleared.
        return storeDistrict;
    }

    @Override
    public List<LifeDistrict> selectLocalDistrict(Context context, int parentId) {
        DbUtils db = CommonTool.getDbUtils(context);
        List<LifeDistrict> districts = null;
        try {
            // A parentId of 0 returns every district with the default district entry at index 0.
            // Any other value returns only districts whose regionId matches, with no default
            // entry.
            if (parentId == 0) {
                districts = db.findAll(Selector.from(LifeDistrict.class));
                //添加 "全商圈和全地区" 选项
                districts.add(0, Constant.getDefaultDistrict());
            } else {
                districts = db.findAll(Selector.from(LifeDistrict.class).where("regionId", "=", parentId));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return districts;
    }

    @Override
    public List<LifeType> selectLocalType(Context context, LifeType parentType) {
        DbUtils db = CommonTool.getDbUtils(context);
        List<LifeType> lifeTypes = null;
        try {
            // A parent whose parent_id is -1 skips the query and gets null back. Otherwise the
            // children are the rows whose parent_id equals the parent's typeId, and a typeId of 0
            // is queried as -1. Example: a parent with typeId 5 and name X yields an entry named
            // "全部X" with typeId 5, followed by the rows whose parent_id is 5.
            if (parentType.getParent_id() != -1) {
                lifeTypes = db.findAll(Selector.from(LifeType.class).where("parent_id", "=", parentType.getTypeId()!=0?parentType.getTypeId():-1));
                // The leading entry carries the parent's own typeId, so picking it returns the
                // parent's id, not a child's.
                LifeType bean = new LifeType();
                bean.setName("全部"+parentType.getName());
                bean.setTypeId(parentType.getTypeId());
                lifeTypes.add(0, bean);

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return lifeTypes;
    }

    @Override
    public void getHomeLifeList(final Context context, int page, int pageSize, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // Plain relay: the DAO's parsed object reaches the listener unchanged.
        businessDao.getHomeLifeList(context, page, pageSize, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        }, errorListener);
    }

    @Override
    public void getHomeLifeDetail(final Context context, String id, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        businessDao.getHomeLifeDetail(context, id, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        }, errorListener);
    }

    @Override
    public void getStorePreferList(Context context, final String page, final String pageSize, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // This overload has no id and types the DAO result as a list of Prefer.
        businessDao.getStorePreferList(context, page, pageSize, new Response.Listener<List<Prefer>>() {

            @Override
            public void onResponse(List<Prefer> response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void getStorePreferList(Context context, final String page, final String pageSize, int id, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // Overload that also passes an id to the DAO; the result arrives untyped.
        businessDao.getStorePreferList(context, page, pageSize, id, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void delStorePrefer(Context context, int id, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // The id is handed to the DAO as given, and the DAO's reply is relayed as is.
        businessDao.delStorePrefer(context, id, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void updatePhotos(final int width, final int height, String message, final List<String> photos, final List<String> names, final BaseActivity.ResponseListener listener, final Response.ErrorListener errorListener) {
        // params is final because the worker thread below adds the image parts to it after the
        // JSON field is set here.
        final RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", message);
        // The id comes from the account controller's current business user, so that user must be
        // available before this is called.
        map.put("id", HexinFactory.getMyAccountControler().getUserBusiness().getUserid());
        // The map and the endpoint path become one JSON string, sent as the "param" body field.
        String json = JsonUtils.paramToJson(map, "merchant/addpreferential");
        params.addBodyParameter("param", json);
        Log.d("", "参数为 : " + json);

        // Decoding, compressing and sending happen on a new thread, so the method returns at once
        // and results arrive only through the two listeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With a null or empty photo list, only the text and the id are sent.
                if (photos != null && !photos.isEmpty()) {
                    Bitmap bitmap;
                    ByteArrayInputStream temp;
                    // names must have an entry for each photo index, because entry i becomes the
                    // file name of part imgFile[i]. Example: two photos produce the parts
                    // imgFile[0] and imgFile[1].
                    for (int i = 0; i < photos.size(); i++) {
                        bitmap = BitmapFactory.decodeFile(photos.get(i));
                        // 压缩
                        temp = CommonTool.comp(bitmap, width, height);
                        params.addBodyParameter("imgFile[" + i + "]", temp, temp.available(),
                                names.get(i));
                    }
                }

                HttpUtils http = new HttpUtils();
                // The request is a POST straight to the add-preferential endpoint through
                // HttpUtils, not through the DAO.
                http.send(HttpRequest.HttpMethod.POST, "http://app.example:80/app/merchant/addpreferential",
                        params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                        try {
                            Log.d("返回结果Json : ", objectResponseInfo.result + "");
                            // checkSuccess may throw VolleyError; that error goes to
                            // errorListener instead of success.
                            listener.onSuccess(JsonUtils.checkSuccess(objectResponseInfo.result + ""));
                        } catch (VolleyError volleyError) {
                            errorListener.onErrorResponse(volleyError);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures are wrapped in a VolleyError, so callers handle them
                        // through the same errorListener as server-side errors.
                        errorListener.onErrorResponse(new VolleyError(e));
                    }
                });
            }
        }).start();

    }

    @Override
    public void changePassword(Context context, String password, String newpassword, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // Both the current and the new password go to the DAO unchanged.
        businessDao.changePassword(context, password,newpassword, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void getLifeType(Context context, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // Relays the DAO's life-type data without local caching; only getHomeLifeDistrict writes
        // to the local tables.
        businessDao.getLifeType(context, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void businessServe(Context context, int type, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // type is handed to the DAO unchanged, and the result is relayed as is.
        businessDao.businessServe(context, type, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        }, errorListener);
    }

    @Override
    public void getHomeLifeTypeList(final Context context, int circle, double longitude, double latitude, int orders, int type, int page, int pageSize, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // All filter, location and paging values go to the DAO exactly as given.
        businessDao.getHomeLifeTypeList(context, circle, longitude, latitude, orders, type, page, pageSize, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        }, errorListener);
    }

    @Override
    public void searchHomeLifeList(final Context context, String merchant, double longitude, double latitude, int page, int pageSize, final BaseActivity.ResponseListener listener, final Response.ErrorListener errorListener) {
        // The merchant string, coordinates and paging go to the DAO as given.
        businessDao.searchHomeLifeList(context, merchant, longitude, latitude, page, pageSize, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        }, errorListener);
    }

    @Override
    public void getShopCategory(Context context, String parentid, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // The DAO's category list is reshaped before it reaches the listener.
        businessDao.getShopCategory(context, parentid, new Response.Listener<List<Category>>() {
            @Override
            public void onResponse(List<Category> response) {
                // The first entry of the result has typeid "0" and no children set.
                Category category = new Category();
                category.setTypeid("0");
                category.setTypename("全部商圈");
                List<Category> categories = new ArrayList<Category>();
                categories.add(category);
                // Each top-level category is changed in place: its child list is replaced by a new
                // one that starts with an entry using the parent's typeid as both its typeid and
                // parentid. Example: a category with typeid 3 and children a1 and a2 ends up with
                // children ["全部" plus its name (3), a1, a2].
                for (Category bean : response) {
                    List<Category> secondaryList = new ArrayList<Category>();
                    Category newSecondary = new Category();
                    newSecondary.setTypename("全部" + bean.getTypename());
                    newSecondary.setTypeid(bean.getTypeid());
                    newSecondary.setParentid(bean.getTypeid());
                    secondaryList.add(newSecondary);
                    secondaryList.addAll(bean.getChilds());
                    bean.setChilds(secondaryList);
                    categories.add(bean);
                }
                listener.onSuccess(categories);
            }
        }, errorListener);
    }

    @Override
    public void getShopCirCle(Context context, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // Relays the DAO's shop-circle data unchanged.
        businessDao.getShopCirCle(context, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        }, errorListener);
    }

    @Override
    public void getShopMerchantList(Context context, String page, String pageSize, String typeid, String commsq, String commname, String latitude, String longitude, String star, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // All filters travel as strings, exactly as the caller supplied them.
        businessDao.getShopMerchantList(context, page, pageSize, typeid, commsq, commname, latitude, longitude, star, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void getShopDetails(Context context, String merchantid, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // merchantid goes to the DAO unchanged.
        businessDao.getShopDetails(context, merchantid, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void getSendStores(final Context context, int type, int page, int pageSize, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // type 1 uses the food-store endpoint, which takes no type. Every other value goes to
        // getSendSotres with the type included.
        if (type == 1) {
            businessDao.getFoodStoreList(context, page, pageSize, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    listener.onSuccess(response);
                }
            }, errorListener);
        } else {
            businessDao.getSendSotres(context, type, page, pageSize, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    listener.onSuccess(response);
                }
            }, errorListener);
        }
    }

    @Override
    public void getFoodGoodsList(Context context, int id, int page, int pageSize, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // The id and the paging values go to the DAO's food-goods request unchanged.
        businessDao.getFoodGoodsList(context, id, page, pageSize, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void getOtherGoodsList(Context context, int id, int page, int pageSize, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // Reads from the DAO's getServeList with the same arguments that getFoodGoodsList uses for
        // food goods.
        businessDao.getServeList(context, id, page, pageSize, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void getFoodOrderList(Context context, int businessType, int pageNum, int pageSize, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // businessType and the paging values go to the DAO unchanged.
        businessDao.getFoodOrderList(context, businessType, pageNum, pageSize, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void getFoodOrderDetail(Context context, int orderId, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // orderId goes to the DAO unchanged, and the detail object is relayed as is.
        businessDao.getFoodOrderDetail(context, orderId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    @Override
    public void getGoodSpecificationList(Context context, int productType, String productId, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // productType 0 asks for goods specifications and 1 for food specifications. Any other
        // value sends no request, and neither listener is called.
        if (productType == 0) {
            businessDao.getGoodSpecificationList(context, productId, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    listener.onSuccess(response);
                }
            }, errorListener);
        } else if (1 == productType) {
            businessDao.getFoodSpecificationList(context, productId, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    listener.onSuccess(response);
                }
            }, errorListener);
        }
    }

    @Override
    public void getAuthorizationCode(Context context,final BaseActivity.ResponseListener listener,Response.ErrorListener errorListener) {
        // Relays the DAO result without reading it.
        businessDao.getAuthorizationCode(context, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        },errorListener);
    }

    @Override
    public void payFood(Context context, String longtitude,String latitude,String address, String customer, String mobile, String hexcard, String password, String remark, String goods, DeliveryTime deliveryTime, int mode, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        // The location, contact, card, password, remark, goods, delivery time and mode all go to
        // the DAO in one call, in this order.
        businessDao.payFood(context,longtitude,latitude,address, customer, mobile, hexcard, password, remark, goods, deliveryTime, mode, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object o) {
                listener.onSuccess(o);
            }
        }, errorListener);
    }
}
