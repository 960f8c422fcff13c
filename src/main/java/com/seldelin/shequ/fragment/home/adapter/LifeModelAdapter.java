/*
 * Shows each LifeModel as an image in a RecyclerView. Images are loaded with Glide, and taps are
 * passed to an optional listener together with the tapped model.
 */
package com.seldelin.shequ.fragment.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.model.LifeModel;

import java.util.List;

public class LifeModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<LifeModel> lifeModels;
	private Context context;

	public LifeModelAdapter(Context context, List<LifeModel> lifeModels) {
		this.context = context;
		this.lifeModels = lifeModels;
	}

	@Override
	public int getItemCount() {
		// The list is used as given and must not be null.
		return lifeModels.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// This cast holds because createItemViewHolder always returns a LifeViewHolder, whatever
		// the viewType.
		bindItem((LifeViewHolder) holder, position);
	}

	protected static class LifeViewHolder extends RecyclerView.ViewHolder {
		protected ImageView imageView;


		public LifeViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image_view);
		}
	}

	public interface OnLifeModelClickListener {
		void onItemClick(LifeModel lifeModel);
	}

	OnLifeModelClickListener listener;

	public void setOnItemClickListener(OnLifeModelClickListener listener) {
		this.listener = listener;
	}

	public void bindItem(LifeViewHolder holder, int position) {

		final LifeModel lifeModel = lifeModels.get(position);

		// The default module drawable is shown while the image loads and also if loading fails.
		// The image is center-cropped to fill the view.
		Glide
				.with(context)
				.load(lifeModel.getImg())
				.placeholder(R.drawable.home_mod_default)
				.error(R.drawable.home_mod_default)
				.centerCrop()
				.into(holder.imageView);

		// The click handler captures this position's model and is replaced on each bind. The
		// listener is checked when the tap happens, so it may be set after items are bound.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(lifeModel);
				}
			}
		});
	}

	public LifeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_model, parent, false);
		return new LifeViewHolder(view);
	}

}
