/*
 * Hands out the single shared instance of each controller, typed by its interface so callers
 * depend only on the interface. Each getter calls the controller's own getInstance, so repeated
 * calls return the same object. Any state a controller keeps is therefore shared by every caller
 * that reaches it through here, such as BusinessControler's cached district data and its selected
 * address.
 */
package com.seldelin.shequ.manager;

import com.seldelin.shequ.manager.controler.AppControler;
import com.seldelin.shequ.manager.controler.AroundLifeControler;
import com.seldelin.shequ.manager.controler.BusinessControler;
import com.seldelin.shequ.manager.controler.ChargeControler;
import com.seldelin.shequ.manager.controler.CollectControler;
import com.seldelin.shequ.manager.controler.CompeteLuckController;
import com.seldelin.shequ.manager.controler.HomeControler;
import com.seldelin.shequ.manager.controler.HousePayControler;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.manager.controler.PropertyManagementControler;
import com.seldelin.shequ.manager.controler.PushNotificationControler;
import com.seldelin.shequ.manager.controler.ShopCartController;
import com.seldelin.shequ.manager.controler.WalletControler;
import com.seldelin.shequ.manager.controler.interfaces.IAppControler;
import com.seldelin.shequ.manager.controler.interfaces.IAroundLifeControler;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.manager.controler.interfaces.IChargeControler;
import com.seldelin.shequ.manager.controler.interfaces.ICollectControler;
import com.seldelin.shequ.manager.controler.interfaces.ICompeteLuckController;
import com.seldelin.shequ.manager.controler.interfaces.IHomeControler;
import com.seldelin.shequ.manager.controler.interfaces.IHousePayControler;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.manager.controler.interfaces.IPropertyManagementControler;
import com.seldelin.shequ.manager.controler.interfaces.IPushNotificationControler;
import com.seldelin.shequ.manager.controler.interfaces.IShopCartController;
import com.seldelin.shequ.manager.controler.interfaces.IWalletControler;

/**
 * Holds no state of its own; every method is static and just returns a controller singleton, so it
 * needs no instance or setup.
 */
public class HexinFactory {
	public static IMyAccountControler getMyAccountControler(){
		return MyAccountControler.getInstance();
	}

	public static IHousePayControler getHousePayControler() {
		return HousePayControler.getInstance();
	}

	/**
	 * The local variable changes nothing: the result is the same singleton the other getters would
	 * return.
	 */
	public static IAroundLifeControler getAroundLifeControler() {
		IAroundLifeControler aControler = AroundLifeControler.getInstance();
		return aControler;
	}

	public static IPropertyManagementControler getPropertyManagement() {
		return PropertyManagementControler.getInstance();
	}

	public static ICollectControler getCollectControler() {
		return CollectControler.getInstance();
	}

	/**
	 * Controllers also reach each other through this factory. BusinessControler.updatePhotos, for
	 * example, reads the current business user through getMyAccountControler.
	 */
	public static IBusinessControler getBusinessContoler() {
		return BusinessControler.getInstance();
	}

	public static IWalletControler getWalletContoler() {
		return WalletControler.getInstance();
	}
	
	public static IPushNotificationControler getPushNotificationControler() {
	    return PushNotificationControler.getInstance();
    }
	
	public static IChargeControler getChargeControler() {
	    return ChargeControler.getInstance();
    }
	
	public static IHomeControler getHomeControler() {
	    return HomeControler.getInstance();
    }
	
	public static ICompeteLuckController getCompeteLuckController() {
	    return CompeteLuckController.getInstance();
    }
	
	public static IShopCartController getShopCartController() {
	    return ShopCartController.getInstance();
    }
	
	/**
	 * Returns the controller whose sendCrashLog forwards crash logs to its DAO.
	 */
	public static IAppControler getAppControler() {
	    return AppControler.getInstance();
    }
}
