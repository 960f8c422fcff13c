/*
 * Feeds a ListView of selectable type entries, each row showing a name, an icon and a check
 * marker. The caller supplies the full list and the already-chosen list through the setters before
 * the list renders. While flag is true, each drawn row whose item equals a chosen entry is marked
 * checked on the ListView itself. Every row's marker image mirrors that ListView check state
 * rather than any state kept in the adapter.
 */
package com.seldelin.shequ.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.UserChoose;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AddTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<UserChoose> mFunctioinItems;
    private List<UserChoose> mChooseItems;
    /**
     * Created empty here and handed out by getNewChooseItems; nothing in this class adds to it.
     */
    private List<UserChoose> mNewChooseItems;
    private ListView mListView;
    /**
     * When false, getView skips both icon loading and the pre-check against the chosen list.
     */
    private boolean flag=true;

    
	public AddTypeAdapter(Context context,ListView listView) {
		mContext=context;
		mListView=listView;
		mNewChooseItems=new ArrayList<UserChoose>();
	}
	

    public boolean isFlag() {
		return flag;
	}


	public void setFlag(boolean flag) {
		this.flag = flag;
	}


	public List<UserChoose> getNewChooseItems() {
		return mNewChooseItems;
	}
	public void setFunctioinItems(List<UserChoose> functioinItems) {
		this.mFunctioinItems = functioinItems;
	}
    public void setChooseItems(List<UserChoose> mChooseItems) {
        this.mChooseItems = mChooseItems;
    }

    public List<UserChoose> getChooseItems() {
        return this.mChooseItems;
    }
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		return (mFunctioinItems == null||mFunctioinItems.size()==0)?0:mFunctioinItems.size();
	}

	@Override
	public UserChoose getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position fails as
		// List.get does.
		return (mFunctioinItems == null||mFunctioinItems.size()==0) ? null:mFunctioinItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (mFunctioinItems == null||mFunctioinItems.size()==0)?0:position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
        	 convertView=LayoutInflater.from(mContext).inflate(R.layout.item_type, null);
        	 viewHolder=new ViewHolder();
        	 viewHolder.name=(TextView)convertView.findViewById(R.id.name);
        	 viewHolder.icon=(ImageView)convertView.findViewById(R.id.icon_type);
        	 viewHolder.checkBox=(ImageView)convertView.findViewById(R.id.check);
        	 convertView.setTag(viewHolder);
        }else{
        	viewHolder=(ViewHolder)convertView.getTag();
        }
        // Sets the marker from the current check state first, so a recycled row does not keep the
        // previous row's marker.
        updateBackground(position,viewHolder);
        viewHolder.name.setText(mFunctioinItems.get(position).getName());
        BitmapUtils bitmapUtils = CommonTool.getBitmapUtils(mContext);
        bitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(R.drawable.loading_fail2));
        if(flag){
        	bitmapUtils.display(viewHolder.icon, mFunctioinItems.get(position).getIcon());
        	// Requires setChooseItems to have been given a non-null list whenever flag is true.
        	// Matching uses UserChoose.equals, so if item 0 equals a chosen entry, list row 1 is
        	// checked and its marker is redrawn as checked.
        	for (int i = 0; i <mChooseItems.size(); i++) {
				if(mChooseItems.get(i).equals(mFunctioinItems.get(position))){
					mListView.setItemChecked(position+1, true);
					updateBackground(position,viewHolder);
				}
			}
        }
        
		return convertView;
	}
	/**
	 * Adapter position p is read as ListView row p+1, so item 0 reflects the check state of row 1.
	 */
	public void updateBackground(int position, ViewHolder viewHolder){
		if (!mListView.isItemChecked(position+1)) {
			viewHolder.checkBox.setBackgroundResource(R.drawable.type_uncheck);
		} else {
			viewHolder.checkBox.setBackgroundResource(R.drawable.type_checked);
		}
	}

	static class ViewHolder{	
         TextView name;
         ImageView icon;
         ImageView checkBox;
         
	}
}
