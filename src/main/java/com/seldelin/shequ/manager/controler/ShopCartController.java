/*
 * Keeps one merchant's shopping cart in memory and mirrors it to the local database.
 * selectLocalData loads the merchant's Goods rows into mGoodList, getShopCardList hands out that
 * same list for editing, and saveShoppingCart writes it back, replacing the merchant's stored
 * goods and specification rows. mGoodList is shared by every caller of the single instance, and
 * saveShoppingCart needs selectLocalData to have run first.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;

import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.manager.controler.interfaces.IShopCartController;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ShopCartController implements IShopCartController
{
    
    /**
     * The working cart; it is set by selectLocalData and read by the other two methods.
     */
    private List<Goods> mGoodList;
    
    public static ShopCartController getInstance()
    {
    	return ShopCartControllerHolder.cc;
    }
    
    private static class ShopCartControllerHolder
    {
        private static ShopCartController cc = new ShopCartController();
    }
    
    @Override
    public List<Goods> getShopCardList()
    {
    	// Returns the list itself, so caller edits are what saveShoppingCart stores; it is null
    	// until selectLocalData has run.
    	return mGoodList;
    }
    
    @Override
    public List<Goods> selectLocalData(Context context, int merchantId)
    {
        try
        {
            mGoodList = CommonTool.getDbUtils(context)
                    .findAll(Selector.from(Goods.class)
                            .where(WhereBuilder.b("merchant_id", "=", merchantId)));
        }
        catch (DbException e)
        {
            e.printStackTrace();
            mGoodList = null;
        }
        // A failed query or a null result yields an empty list, so callers never get null here.
        if (mGoodList == null)
        {
            mGoodList = new ArrayList<Goods>();
        }
        return mGoodList;
    }
    
    @Override
    public void saveShoppingCart(Context context, int merchantId)
    {
        try
        {
            // The merchant's rows are deleted first and then rewritten from mGoodList, so this
            // list fully replaces the stored cart; all in one transaction, so a DbException part
            // way through leaves the stored cart as it was.
            CommonTool.getDbUtils(context).execNonQuery("BEGIN");
            CommonTool.getDbUtils(context)
                    .delete(Goods.class,
                            WhereBuilder.b("merchant_id", "=", merchantId));
            CommonTool.getDbUtils(context)
                    .delete(GoodSpecificationDetails.class,
                            WhereBuilder.b("merchantId", "=", merchantId));
            DbUtils db = CommonTool.getDbUtils(context);
            for (Goods goods : mGoodList)
            {
                // Goods with specifications need the id of their freshly inserted row so that each
                // spec row can point at it.
                if (goods.isStandard())
                {
                    db.save(goods);
                    // The row is looked up again by productid and the last match is taken as the
                    // one just inserted; its id is copied into each spec's goods reference before
                    // the specs are saved.
                    List<Goods> list = db.findAll(Selector.from(Goods.class)
                            .where("productid", "=", goods.getProductid()));
                    Goods temp = list.get(list.size() - 1);
                    for (GoodSpecificationDetails details : goods.getStandList())
                    {
                        details.getGoods().setId(temp.getId());
                    }
                    db.saveAll(goods.getStandList());
                }
                else
                {
                    db.save(goods);
                }
            }
            db.execNonQuery("COMMIT");
        }
        catch (DbException e)
        {
            e.printStackTrace();
            try
            {
                CommonTool.getDbUtils(context).execNonQuery("ROLLBACK");
            }
            catch (DbException ignored)
            {
            }
        }
    }
    
}
