/*
 * Base record shared by each setting item here, holding an enabled flag that starts as false and
 * an identifier string; every class in this package that extends it inherits both.
 */
package com.epson.tmutility.datastore.printersettings.common;

/**
 * 各アイテムの基本情報を用意
 */

public class ItemEntity {

    /** 項目の有効/無効:true=有効、false=無効*/
    private boolean isEnable = false;
    /** 識別文字列*/
    private String identifer;

    /** 有効か確認する */
    public boolean isEnable (){
        return  isEnable;
    }
    /** 有効/無効を設定*/
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /** 識別文字列*/
    public  String getIdentifer(){
        return identifer;
    }
    /** 識別文字列*/
    public  void setIdentifer(String identifer){
        this.identifer = identifer;
    }
}
