/*
 * Singleton implementation of IAroundLifeControler that declares no operations here; it only
 * supplies the lazily created instance the factory returns.
 */
package com.seldelin.shequ.manager.controler;

import com.seldelin.shequ.manager.controler.interfaces.IAroundLifeControler;

public class AroundLifeControler implements IAroundLifeControler{

	private AroundLifeControler(){
		
	}
	
	private static class AroundLifeControlerHolder{
		private static AroundLifeControler aroundLifeControler = new AroundLifeControler();
	}
	
	public static AroundLifeControler getInstance(){
		return AroundLifeControlerHolder.aroundLifeControler;
	}

}
