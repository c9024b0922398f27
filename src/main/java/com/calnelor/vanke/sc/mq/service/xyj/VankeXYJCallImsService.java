package com.calnelor.vanke.sc.mq.service.xyj;

import com.calnelor.vanke.sc.mq.model.Result;

import net.sf.json.JSONObject;

/**
 * 调用IMS接口，含协同发票作废/删除
 */
public interface VankeXYJCallImsService extends com.calnelor.vanke.sc.jc.auth.service.VankeXYJCallImsService {

    /**
     * 按下发的发票号码和代码修改协同发票状态；发票不存在时返回null.
     */
    Result<Integer> invoiceDepose(JSONObject invoiceMain);
}
