package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Common part of a server answer: result codes, messages and the body. */
public class BaseForm {
    public String resCode;
    public String responseCode;
    public String error;
    public String msgCtntCd;
    public String msgCtnt;
    public String message;
    public Object[] bodyData;
    public Map<String, Object> resultMap = new HashMap<>();
    public String value01, value02, value03, value04, value05, value06, value07, value08, value09, value10;
}
