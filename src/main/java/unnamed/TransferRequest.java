package unnamed;

/** One request of the ID-card check: what the screen sends and the status the server gives back. */
public class TransferRequest {
    public String accountNo;
    public String amount;
    public String bankCode;
    public boolean confirmed;
    public String memo;
    public String password;
    public String receiverName;
    public String requestDate;
    public int statusCode;
    public String statusMessage;
    public String transactionId;
}
