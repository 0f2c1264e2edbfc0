package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavonex.cbzbank.R;

import java.util.ArrayList;

/** Certificate rows: user, issuer, type and expiry of each certificate. */
public class CertListAdapter extends ArrayAdapter<ItemWrapper> {
    private final int layoutRes;

    public CertListAdapter(Context context, int layoutRes, ArrayList<ItemWrapper> items) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        ItemWrapper item = getItem(position);
        ((TextView) row.findViewById(R.id.text_cert_user)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.text_cert_issuer)).setText(item.getSubtitle());
        ((TextView) row.findViewById(R.id.text_cert_type)).setText(item.getContent());
        ((TextView) row.findViewById(R.id.text_cert_valid_date)).setText(item.getFooter());
        return row;
    }
}
