/*
 * Process-wide holder of the latest ProductsUser response, created once through getInstantce.
 * setProducts keeps the MARKET entries that are neither the host package nor already installed.
 * The three list getters then filter that kept list by category 1 or 2 and by position.
 * getRecommendForUnlock works from the stored response's QUIT entries instead, turning each
 * uninstalled one into a ProductsInfo, and it returns an empty list until setProducts has run.
 */
package com.example.marketcommercial.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.marketcommercial.model.ProductsInfo;
import com.example.marketcommercial.model.ProductsUser;

import java.util.ArrayList;
import java.util.List;

public class RecommendManager {
    private  static RecommendManager sInstance = null;
    private ProductsUser mproducts;
    private Context mContext;
    private ArrayList<ProductsUser.DataBean.MARKETBean> list;
    public static RecommendManager getInstantce(){

        if (sInstance == null) {
            // The second null check inside the class lock means two threads racing past the first
            // check still create one instance.
            synchronized(RecommendManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommendManager();
                }
            }
        }
        return sInstance;
    }

    private RecommendManager(){
    }

    public void setProducts(ProductsUser products,String packegname,Context context){
        this.mproducts=products;
        this.mContext=context;
        // The list is replaced before the empty check, so a response with no MARKET entries clears
        // the previous result instead of keeping it.
        list= new ArrayList<>();
        // getData() is dereferenced without a check, so both products and its data must be
        // non-null.
        if (products.getData().getMARKET()==null||products.getData().getMARKET().size()==0){
            return;
        }
        for (ProductsUser.DataBean.MARKETBean producte:products.getData().getMARKET()){

            // With host package a.b and entries a.b, c.d (installed) and e.f, only e.f is kept.
            if (!producte.getPackageName().equals(packegname)&&!isAvilible(context,producte.getPackageName())){
                list.add(producte);
            }

        }
    }
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Fetches the full installed list on every call and compares names ignoring case, so Com.X
        // matches com.x.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        // 逐一比较已安装程序的包名（忽略大小写）
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Keeps entries of category 1 when the flag is true, or category 2 otherwise, whose position
     * string is 1. Before setProducts runs, it returns a new empty list.
     */
    public List<ProductsUser.DataBean.MARKETBean>  getRecommendTopList(boolean isCategoryOne){

        ArrayList<ProductsUser.DataBean.MARKETBean> toplist = new ArrayList<>();
        if (list==null||list.size()==0){
            return toplist;
        }


        if (isCategoryOne){
            for (ProductsUser.DataBean.MARKETBean producte : list) {

                if (producte.getProd_category()==1&&producte.getPosition().equals("1")){
                    toplist.add(producte);
                }
            }

        }  else{
            for (ProductsUser.DataBean.MARKETBean producte : list) {

                if (producte.getProd_category()==2&&producte.getPosition().equals("1")){
                    toplist.add(producte);
                }
            }

            }

        return toplist;
    }
    /**
     * Uses the same category choice and keeps entries at position 2.
     */
    public List<ProductsUser.DataBean.MARKETBean>  getRecommendNewestList(boolean isCategoryOne){

        ArrayList<ProductsUser.DataBean.MARKETBean> newestList = new ArrayList<>();
        if (list==null||list.size()==0){
            return newestList;
        }


        if (isCategoryOne){
            for (ProductsUser.DataBean.MARKETBean producte : list) {

                if (producte.getProd_category()==1&&producte.getPosition().equals("2")){
                    newestList.add(producte);
                }
            }

        }  else{
            for (ProductsUser.DataBean.MARKETBean producte : list) {

                if (producte.getProd_category()==2&&producte.getPosition().equals("2")){
                    newestList.add(producte);
                }
            }

        }

        return newestList;
    }
    /**
     * Uses the same category choice and also keeps entries at position 2.
     */
    public List<ProductsUser.DataBean.MARKETBean>  getRecommendHotList(boolean isCategoryOne){

        ArrayList<ProductsUser.DataBean.MARKETBean> hotList = new ArrayList<>();
        if (list==null||list.size()==0){
            return hotList;
        }


        if (isCategoryOne){
            for (ProductsUser.DataBean.MARKETBean producte : list) {

                if (producte.getProd_category()==1&&producte.getPosition().equals("2")){
                    hotList.add(producte);
                }
            }

        }  else{
            for (ProductsUser.DataBean.MARKETBean producte : list) {

                if (producte.getProd_category()==2&&producte.getPosition().equals("2")){
                    hotList.add(producte);
                }
            }

        }

        return hotList;
    }
    public ArrayList<ProductsInfo> getRecommendForUnlock(){
        ArrayList<ProductsInfo> unlockList = new ArrayList<>();
        if (mproducts==null||mproducts.getData().getQUIT()==null||mproducts.getData().getQUIT().size()==0){
            return unlockList;
        }
        for (ProductsUser.DataBean.QUITBean producte : mproducts.getData().getQUIT()) {

            // Skips installed apps and this app itself; needs setProducts to have set mContext.
            if (!isAvilible(mContext,producte.getPackageName())&&!producte.getPackageName().equals(mContext.getPackageName())){
                // The order follows the QUIT entries, and the unlock handler indexes this list
                // with its stored rotation number.
                ProductsInfo products = new ProductsInfo();
                // The title fills both mAPPName and mTitle.
                products.mAPPName=producte.getTitle();
                products.mPkgName=producte.getPackageName();
                products.mMarketUrl=producte.getUrl();
                products.mCategory=producte.getProd_category();
                products.mIcon=producte.getLogo();
                products.mBigImage=producte.getBanner();
                products.mTitle=producte.getTitle();
                products.mContent=producte.getDescription();
                products.mBtnText=producte.getButtonText();
                unlockList.add(products);


            }
        }
        return unlockList;
    }

}
