package com.sysavex.motplib.data.controller;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sysavex.motplib.data.service.DatabaseService;
import com.sysavex.motplib.exception.DataException;
import com.sysavex.motplib.model.OTPListModel;
import com.sysavex.motplib.model.OTPModel;
import com.sysavex.motplib.util.DecoderException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * motp_info.db 파일에 저장 된 DB를 조작하는 DataController 클래스입니다.
 */
public class DataController {
    final String TAG = "DataController";
    DatabaseService databaseService;
    Context context;

    /**
     * DataController 생성자 입니다.
     * @param context the context
     */
    public DataController(Context context) {
        this.context = context;
        databaseService = new DatabaseService();
        databaseService.init("motp_info.db", context);
    }

    /**
     * 시크릿 키를 변경하는 메소드입니다.
     * @param cpid the cpid
     * @param changeSeed the change seed
     * @return 성공 여부 boolean
     * @throws DataException the data exception
     * @throws DecoderException the decoder exception
     */
    public boolean changeSeed(String cpid, String changeSeed) throws DataException, DecoderException{
        return true;
    }

    // 이전 키를 읽어오는 메소드입니다.
    private byte[] getPrevKey(String cpid, int count){
        return null;
    }

    /**
     * 모든 OTP리스트 정보를 받아오는 메소드입니다.
     * @throws DataException the data exception
     */
    public ArrayList<OTPListModel> getAllList() throws DataException{
        ArrayList<OTPModel> list = databaseService.getAllItems();
        if(list == null){
            return null;
        }else{
            ArrayList<OTPListModel> returnList = new ArrayList<OTPListModel>();
            for(int i=0; i<list.size(); i++){
                OTPListModel temp = new OTPListModel();
                temp.setCpid(list.get(i).getCpid());
                temp.setName(list.get(i).getName());
                temp.setRegDate(list.get(i).getRegDate());
                ByteArrayInputStream imageStream = new ByteArrayInputStream(list.get(i).getIcon());
                Drawable icon = new BitmapDrawable(BitmapFactory.decodeStream(imageStream));

                temp.setIcon(icon);
                returnList.add(temp);
            }
            return returnList;
        }
    }

    /**
     * OTP 아이템 정보를 받아오는 메소드입니다.
     * @param cpid the cpid
     * @throws DataException the data exception
     */
    public OTPModel getOTPItem(String cpid) throws DataException{
        OTPModel item = databaseService.getItem(cpid);
        if(item == null){
            return null;
        }else{
            return item;
        }
    }

    /**
     * OTP 정보를 저장하는 메소드입니다.
     * @param item the item
     * @throws DataException the data exception
     */
    public void insertOTP(OTPModel item) throws DataException{
        databaseService.insertItem(item);
    }

    /**
     * 현재 CPID가 존재하는 지 여부를 판별하는 메소드입니다.
     * @param cpid the cpid
     * @return 성공 여부 exists cpid
     * @throws DataException the data exception
     */
    public boolean isExistCpid(String cpid) throws DataException{
        if(databaseService.isExist(cpid)){
            return true;
        }else{
            return false;
        }
    }
}
