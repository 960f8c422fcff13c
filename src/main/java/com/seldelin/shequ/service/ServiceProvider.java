/*
 * Static lookup that maps each API interface to the object returned by one implementation class's
 * getInstance. Callers depend on the interfaces rather than the implementation classes. The return
 * type shows which API each method provides, and it does not always match the method name. For
 * example, getOrderService returns a SearchApi and getDistrictRepository returns a StoreApi.
 */
package com.seldelin.shequ.service;

import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.controller.ActivityFacade;
import com.seldelin.shequ.controller.CommunityApiFacade;
import com.seldelin.shequ.controller.CommunityStateFacade;
import com.seldelin.shequ.controller.ErrorCodeManager;
import com.seldelin.shequ.controller.ForumFacade;
import com.seldelin.shequ.controller.GoodsControllerImpl;
import com.seldelin.shequ.controller.HomeFacade;
import com.seldelin.shequ.controller.LifeDistrictRepository;
import com.seldelin.shequ.controller.NotificationControllerImpl;
import com.seldelin.shequ.controller.OrderControllerImpl;
import com.seldelin.shequ.controller.RemoteRepository;
import com.seldelin.shequ.api.shop.AccountApi;
import com.seldelin.shequ.api.shop.CartApi;
import com.seldelin.shequ.api.shop.ConfigApi;
import com.seldelin.shequ.api.shop.GoodsApi;
import com.seldelin.shequ.api.shop.MessageApi;
import com.seldelin.shequ.api.shop.MiscApi;
import com.seldelin.shequ.api.shop.OrderApi;
import com.seldelin.shequ.api.shop.PaymentApi;
import com.seldelin.shequ.api.shop.SearchApi;
import com.seldelin.shequ.api.shop.ShopApi;
import com.seldelin.shequ.api.shop.StoreApi;
import com.seldelin.shequ.api.shop.UserApi;

/**
 * Holds no state of its own. Whether a service is shared, and how long it lives, is decided by the
 * getInstance of its implementation class.
 */
public class ServiceProvider {

    public static AccountApi getUserService() {
        return AccountControllerImpl.getInstance();
    }

    public static SearchApi getOrderService() {
        return ForumFacade.getInstance();
    }

    public static ConfigApi getCouponService() {
        return OrderControllerImpl.getInstance();
    }

    /**
     * Returns the single LifeDistrictRepository built by its holder class. Every caller therefore
     * shares its API client and current address.
     */
    public static StoreApi getDistrictRepository() {
        return LifeDistrictRepository.getInstance();
    }

    public static ShopApi getAddressService() {
        return RemoteRepository.getInstance();
    }

    public static MessageApi getPayService() {
        return NotificationControllerImpl.getInstance();
    }

    public static UserApi getCartService() {
        return CommunityApiFacade.getInstance();
    }

    public static PaymentApi getCommentService() {
        return HomeFacade.getInstance();
    }

    public static OrderApi getShopService() {
        return ActivityFacade.getInstance();
    }

    public static GoodsApi getSearchService() {
        return GoodsControllerImpl.getInstance();
    }

    public static MiscApi getNetworkClient() {
        return ErrorCodeManager.getInstance();
    }

    public static CartApi getFavoriteService() {
        return CommunityStateFacade.getInstance();
    }


}
