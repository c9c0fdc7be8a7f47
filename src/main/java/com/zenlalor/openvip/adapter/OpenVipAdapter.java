/*
 * Turns an integer view type into one of four inflated layouts, each wrapped in its own holder
 * subclass of HomeAdapter.MyBaseHolder. The four PART_ constants are the only view types
 * onCreateViewHolder recognises. Each one picks both a layout resource and a holder class, so
 * adding a section means adding a constant, a case and a holder together. The holders are inner
 * classes, so every holder keeps a reference to the adapter that created it.
 */
package com.zenlalor.openvip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.home.adapter.HomeAdapter;

import org.jetbrains.annotations.NotNull;

public class OpenVipAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    /**
     * 第一部分
     */
    private static final int   PART_ONE   = 0;
    /**
     * 第二部分
     */
    private static final int   PART_TWO   = 1;
    /**
     * 第三部分
     */
    private static final int   PART_THREE = 2;
    /**
     * 第四部分
     */
    private static final int   PART_FOUR  = 3;
    private              Context mContext;
    private LayoutInflater mLayoutInflater;


    /**
     * Builds one LayoutInflater from the context up front, so every onCreateViewHolder call reuses
     * it instead of looking one up per row.
     */
    public OpenVipAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both start as null, and a viewType outside 0 to 3 matches no case, so the method then
        // returns null.
        HomeAdapter.MyBaseHolder holder = null;
        View                     view   = null;
        switch (viewType) {
            case PART_ONE:
                // Passing parent with attachToRoot false lets the inflated root take its layout
                // params from the RecyclerView while leaving the attaching to RecyclerView itself.
                // The same pattern repeats in every case.
                view = mLayoutInflater.inflate(R.layout.open_vip_first_item, parent, false);
                holder = new PartOneHolder(view);
                break;
            case PART_TWO:
                view = mLayoutInflater.inflate(R.layout.open_vip_second_item, parent, false);
                holder = new PartTwoHolder(view);
                break;
            case PART_THREE:
                view = mLayoutInflater.inflate(R.layout.open_vip_third_item, parent, false);
                holder = new PartThreeHolder(view);
                break;
            case PART_FOUR:
                view = mLayoutInflater.inflate(R.layout.open_vip_forth_item, parent, false);
                holder = new PartFourHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * 第四部分
     */
    public class PartFourHolder extends HomeAdapter.MyBaseHolder {

        private String testImageData = "http://imgsrc.baidu.com/imgad/pic/item/b219ebc4b74543a9ed384a3814178a82b9011426.jpg";
        private String testPhotoData  = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";

        /**
         * Only passes the view to the base holder, and no child views are looked up here.
         */
        public PartFourHolder(@NotNull View v) {
            super(v);
        }
    }

    /**
     * 部分三的Holder
     */
    public class PartThreeHolder extends HomeAdapter.MyBaseHolder {

        private String testImageData = "http://imgsrc.baidu.com/imgad/pic/item/b219ebc4b74543a9ed384a3814178a82b9011426.jpg";
        private String testPhotoData  = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";
        public PartThreeHolder(@NotNull View v) {
            super(v);
        }
    }

    /**
     * 部分二的Holder
     */
    public class PartTwoHolder extends HomeAdapter.MyBaseHolder {

        private String testImageData = "http://imgsrc.baidu.com/imgad/pic/item/b219ebc4b74543a9ed384a3814178a82b9011426.jpg";
        private String testPhotoData  = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";
        public PartTwoHolder(@NotNull View v) {
            super(v);
        }
    }

    /**
     * 第一部分的Holder
     */
    public class PartOneHolder extends HomeAdapter.MyBaseHolder {

        private String testPhotoData  = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";
        public PartOneHolder(@NotNull View v) {
            super(v);
        }
    }
}
