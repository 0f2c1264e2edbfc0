/*
 * Stores and reads OTP records in the SQLite table MOTPInfo through a DBHelper. init must run
 * first, because every other method gets its handle from dbHelper. Each method opens a handle,
 * runs one query, insert or update, and closes the handle in its finally block, so no connection
 * stays open between calls. Seeds are URL-encoded on the way in, by insertItem and updateOTPSeed,
 * and the read methods return the stored text unchanged. Every failure surfaces as a DataException
 * with DATABASE_ERROR.
 */
package com.sysavex.motplib.data.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysavex.motplib.data.DataErrCode;
import com.sysavex.motplib.exception.DataException;
import com.sysavex.motplib.model.OTPModel;
import com.sysavex.motplib.util.URLCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * motp_info.db를 제어하는 DatabaseService 클래스입니다.
 */
public class DatabaseService {
    private DBHelper dbHelper;
    /**
     * Holds the handle of the call in progress. Every method reassigns it and closes it before
     * returning.
     */
    private SQLiteDatabase database;

    /**
     * Init.
     * @param DBName the db name
     * @param context the context
     */
    public void init(String DBName, Context context){
        // The helper is built with schema version 1. SQLiteOpenHelper only opens or creates the
        // file on the first getReadableDatabase or getWritableDatabase call.
        dbHelper = new DBHelper(context, "motp_info.db", null, 1);
    }

    /**
     * 데이터베이스에 저장 된 값을 모두 가져옵니다.
     * @return the all items
     * @throws DataException the data exception
     */
    public ArrayList<OTPModel> getAllItems() throws DataException{

        Cursor cursor = null;

        try{
            ArrayList<OTPModel> items = new ArrayList<OTPModel>();

            database = dbHelper.getReadableDatabase();
            cursor = database.query("MOTPInfo", null, null, null, null, null, null);

            // Moves to the first row so the loop below can read from it. getCount does not depend
            // on the cursor position.
            cursor.moveToFirst();
            int count = cursor.getCount();

            // An empty table yields null, not an empty list. DataController.getAllList passes this
            // null on to its caller.
            if(count == 0){
                return null;
            }

            // Reads the current row, then advances, and stops when moveToNext fails. For example,
            // three rows give three items and three reads.
            while( true ){
                OTPModel item = new OTPModel();

                item.setCpid(cursor.getString(cursor.getColumnIndex("CPID")));
                item.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                item.setSerial(cursor.getString(cursor.getColumnIndex("SERIAL")));
                item.setOtpSeed(cursor.getString(cursor.getColumnIndex("OTPSEED")));
                item.setIcon(cursor.getBlob(cursor.getColumnIndex("OTPICON")));
                item.setHelpMsg(cursor.getString(cursor.getColumnIndex("HELPER")));
                item.setOtpCount(cursor.getInt(cursor.getColumnIndex("LISTOTPCOUNT")));
                item.setOtpDate(cursor.getString(cursor.getColumnIndex("LISTOTPDATE")));
                // REGDATE comes from the column default set at insert time, because insertItem
                // never writes it.
                item.setRegDate(cursor.getString(cursor.getColumnIndex("REGDATE")));

                items.add(item);

                if(!cursor.moveToNext()){
                    break;
                }
            }

            return items;

        }catch(Exception e){
            // Any exception, such as a missing column or a closed handle, is replaced by this
            // code, and the cause is not attached.
            throw new DataException(DataErrCode.DATABASE_ERROR);
        }finally{
        	if(cursor != null){
        		cursor.close();
        	}
        	
            // Runs on the early null return as well, so the handle is closed on every path.
            database.close();
        }


    }

    /**
     * 데이터베이스에 특정 정보를 가져옵니다.
     * @param cpid the cpid
     * @return the item
     * @throws DataException the data exception
     */
    public OTPModel getItem(String cpid) throws DataException {

        Cursor cursor = null;

        try{
            OTPModel item = new OTPModel();

            database = dbHelper.getReadableDatabase();

            // The CPID is bound to the ? placeholder, not joined into the SQL. CPID is the primary
            // key, so at most one row matches.
            cursor = database.query("MOTPInfo", null, "CPID" + "=?", new String[]{cpid}, null, null, null);

            cursor.moveToFirst();

            if(cursor.getCount() == 0){
                // No matching row returns null. DataController.getOTPItem hands this null on
                // unchanged.
                return null;
            }

            item.setCpid(cursor.getString(cursor.getColumnIndex("CPID")));
            item.setName(cursor.getString(cursor.getColumnIndex("NAME")));
            item.setSerial(cursor.getString(cursor.getColumnIndex("SERIAL")));
            item.setOtpSeed(cursor.getString(cursor.getColumnIndex("OTPSEED")));
            item.setIcon(cursor.getBlob(cursor.getColumnIndex("OTPICON")));
            item.setHelpMsg(cursor.getString(cursor.getColumnIndex("HELPER")));
            item.setOtpCount(cursor.getInt(cursor.getColumnIndex("LISTOTPCOUNT")));
            item.setOtpDate(cursor.getString(cursor.getColumnIndex("LISTOTPDATE")));
            item.setRegDate(cursor.getString(cursor.getColumnIndex("REGDATE")));


            return item;
        }catch(Exception e){
            throw new DataException(DataErrCode.DATABASE_ERROR);
        }finally{
        	if(cursor != null){
        		cursor.close();
        	}
        	
            database.close();
        }
    }

    /**
     * 데이터베이스에 특정 정보를 저장합니다.
     * @param item the item
     * @throws DataException the data exception
     */
    public void insertItem(OTPModel item) throws DataException{

        try{
            database = dbHelper.getWritableDatabase();

            ContentValues contentValue = new ContentValues();

            contentValue.put("CPID", item.getCpid());
            contentValue.put("NAME", item.getName());
            contentValue.put("SERIAL", item.getSerial());
            // The seed is stored URL-encoded, and getItem and getAllItems return that encoded
            // form.
            contentValue.put("OTPSEED", URLCodec.encode(item.getOtpSeed()));
            contentValue.put("OTPICON", item.getIcon());
            contentValue.put("HELPER", item.getHelpMsg());
            contentValue.put("LISTOTPCOUNT", item.getOtpCount());
            contentValue.put("LISTOTPDATE", item.getOtpDate());

            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, such
            // as a duplicate CPID, so such a failure does not reach the catch below.
            database.insert("MOTPInfo", null, contentValue);


        }catch(Exception e){
            throw new DataException(DataErrCode.DATABASE_ERROR);
        }finally{
            database.close();
        }
    }

    /**
     * 특정 CPID가 저장되어 있는 지 여부를 판별합니다.
     * @param cpid the cpid
     * @return 성공 여부 exist
     * @throws DataException the data exception
     */
    public boolean isExist(String cpid) throws DataException{

        Cursor cursor = null;

        try{
            database = dbHelper.getReadableDatabase();
            cursor = database.query("MOTPInfo", null, "CPID" + "=?", new String[]{cpid}, null, null, null);

            // Only the row count is needed here, so the cursor is never positioned.
            int count = cursor.getCount();
            if(count == 0){
                return false;
            }

            return true;

        }catch(Exception e){
            throw new DataException(DataErrCode.DATABASE_ERROR);
        }finally{
            if(cursor != null){
                cursor.close();
            }
            database.close();
        }
    }

    /**
     * 데이터베이스 특정 정보의 OTP 카운트를 업데이트 합니다.
     * @param cpid the cpid
     * @param count the count
     * @throws DataException the data exception
     */
    public void updateOTPCount(String cpid, int count) throws DataException{

        try{
            database = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("LISTOTPCOUNT", count);

            // A CPID with no row updates nothing and raises no error. updateOTPDate behaves the
            // same way.
            database.update("MOTPInfo", values, "CPID=?", new String[]{cpid});

        } catch(Exception e){
            throw new DataException(DataErrCode.DATABASE_ERROR);
        } finally{
            database.close();
        }
    }

    /**
     * 데이터베이스 특정 정보의 OTP 날짜를 업데이트 합니다.
     * @param cpid the cpid
     * @param seedDate the seed date
     * @throws DataException the data exception
     */
    public void updateOTPDate(String cpid, String seedDate) throws DataException{

        try{
            database = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("LISTOTPDATE", seedDate);

            database.update("MOTPInfo", values, "CPID=?", new String[]{cpid});

        } catch(Exception e){
            throw new DataException(DataErrCode.DATABASE_ERROR);
        } finally{
            database.close();
        }
    }

    /**
     * 데이터베이스 특정 정보의 시드키를 업데이트 합니다.
     * @param OTPSeeds the oTP seeds
     * @throws DataException the data exception
     */
    public void updateOTPSeed(HashMap<String, String> OTPSeeds) throws DataException{
        try{
            database = dbHelper.getWritableDatabase();

            Iterator<String> keys = OTPSeeds.keySet().iterator();

            // All seed updates share one transaction, so either every row changes or none does.
            database.beginTransaction();

            try {
                while(keys.hasNext()){

                    String keyStr = keys.next();
                    ContentValues values = new ContentValues();

                    values.put("OTPSEED", URLCodec.encode(OTPSeeds.get(keyStr)));

                    database.update("MOTPInfo", values, "CPID=?", new String[]{keyStr});

                }

                // Marked successful only after the loop completes. If any update throws,
                // endTransaction rolls every change back.
                database.setTransactionSuccessful();
            } catch(Exception e){
                // This DataException is caught by the outer catch and replaced by a new one with
                // the same code.
                throw new DataException(DataErrCode.DATABASE_ERROR);
            } finally{
                database.endTransaction();
            }
        } catch(Exception e){
            throw new DataException(DataErrCode.DATABASE_ERROR);

        } finally{
            // Runs after endTransaction in the inner finally, so the transaction is always closed
            // before the handle.
            database.close();
        }
    }

}
