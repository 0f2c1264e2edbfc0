package com.sysavex.motplib.data.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * MOTPInfo 테이블에 대한 전체적인 DB작업을 총괄하는 DBHelper 클래스입니다.
 */
public class DBHelper extends SQLiteOpenHelper {
    private final String DB_CREATE_TABLE = "CREATE TABLE MOTPInfo (CPID VARCHAR PRIMARY KEY  NOT NULL ,NAME VARCHAR NOT NULL ,SERIAL VARCHAR NOT NULL ,OTPSEED VARCHAR NOT NULL ,OTPICON BLOB,HELPER VARCHAR NOT NULL DEFAULT NONE,LISTOTPCOUNT INTEGER NOT NULL  DEFAULT 0,LISTOTPDATE VARCHAR NOT NULL  DEFAULT 0,REGDATE DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";

    /**
     * DBHelper 생성자 입니다.
     * @param context the context
     * @param name the name
     * @param factory the factory
     * @param version the version
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
