/*
 * Shows purchase orders as rows with company, product and date, each row with a delete button and
 * a mail button. Delete asks for confirmation in a dialog, then sends the PO id to the delete URL
 * and, on success, calls POActivity.getPoList with the activity. Mail fills a fixed letter with
 * the row's product, MRP, packing type, batch size, send-to, remark and date. It then hands the
 * letter to an email app the user picks. The list belongs to the caller and is only read here.
 */
package com.valmetra.greencross.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.admin.POActivity;
import com.valmetra.greencross.helper.AppController;
import com.valmetra.greencross.model.PO;

import java.util.ArrayList;

public class POAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<PO> list;
    /**
     * Keeps the caller's list by reference, so the caller must call notifyDataSetChanged after
     * changing it.
     */
    public POAdapter(Activity activity, ArrayList<PO> list) {
       this.activity = activity;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id is only stable while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root layout parameters from the XML are not applied;
            // the holder set as the tag lets recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.custom_polist_row,null);
            holder.poCompanyName = (TextView)convertView.findViewById(R.id.poCompany);
            holder.poProductName = (TextView)convertView.findViewById(R.id.poProduct);
            holder.poDate        = (TextView)convertView.findViewById(R.id.poDate);

            holder.bDelete = (ImageView)convertView.findViewById(R.id.bDelete);
            holder.bMail   = (ImageView)convertView.findViewById(R.id.bMail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // listeners are set on every bind so recycled rows act on their current item
        final String id = list.get(position).getId();
        holder.bDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(activity,id);

            }
        });
        holder.bMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields are read from the list at click time, using the position captured
                // when the row was bound.
                String date  = list.get(position).getDate();
                String pname = list.get(position).getProductName();
                String mrp   = list.get(position).getMrp();
                String pt    = list.get(position).getPackingType();
                String bs    = list.get(position).getBatchSize();
                String remark= list.get(position).getRemark();
                String sendto= list.get(position).getSendto();
                sendMail(date,pname,mrp,pt,bs,remark, sendto);

            }
        });
        holder.poCompanyName.setText(list.get(position).getCompanyName());
        holder.poProductName.setText(list.get(position).getProductName());
        holder.poDate.setText(list.get(position).getDate());
        return convertView;
    }
    public  class ViewHolder {
        private TextView poCompanyName, poProductName, poDate;
        private ImageView bDelete,bMail;
    }

    private void sendMail(String sdate,String pname,String mrp,String pt,String bs, String remark,String sendto){


        // Values are joined as they are, so a null field appears as the text "null" in the letter.
        String body = "Dear Sir,\n" +
                "Hope this Letter will find you best of health & spirit with this we are sending production for our product is as under\n\n" +
                "Product Name: "+pname+"\n"+"Product MRP: "+mrp+"\n"+"Packing Type: "+pt+"\n"+
                "Batch Size: "+bs+"\n"+"Send To: "+sendto+"\n"+"Remark: "+remark+"\n"+"Date: "+sdate+"\n"+
                "\n\n\n\n\n" +
                "************************************************\n" +
                "Example Healthcare\n" +
                "An ISO 9001:2008 Certified Company\n" +
                "Email: contact@healthcare.example\n" +
                "Website: www.healthcare.example\n" +
                "visual profile :- https://video.example/profile\n" +
                "Tel:  + 00 - 0000000000 (24 Line)\n" +
                "GSM Contact Person :00000000000\n"+
                " \n" +
                "Example Healthcare\n" +
                "1 Example Road, Example Town-000000\n" +
                "C.S.T. No: 00000000000 G.S.T. No: 00000000000\n" +
                "D.L. No: 00X XX-XXX-XX/000    00X XX-XXX-XX/000" +
                "\n" +
                "\n" +
                "OUR BANK\n" +
                "Example Bank\n" +
                "A/C 00000000000000\n" +
                "A/C Name: Example Healthcare\n" +
                "IFS CODE: EXMP0000000 - Fifth Character is Zero.\n" +
                "Branch: Example Town";


        // ACTION_SENDTO with a mailto URI and an empty address offers only email apps and leaves
        // the recipient for the user to fill in.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","", null));
        i.putExtra(Intent.EXTRA_SUBJECT, "Purchase Order from Sample Labs");
        i.putExtra(Intent.EXTRA_TEXT, body);
        try {
            // If no activity can be started, ActivityNotFoundException is caught and nothing
            // further happens.
            activity.startActivity(Intent.createChooser(i, "Choose an Email Client..."));
        } catch (ActivityNotFoundException e) {
        }

    }

    /**
     * Builds and shows a Yes/No dialog on the adapter's activity field; nothing is deleted until
     * Yes is pressed.
     */
    private void createDialog(Activity act, String id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage("Are you sure you want to remove this item?");
        alert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Sent as a GET to PO_DELETE_URL with the id appended; for example, id "7"
                        // gives PO_DELETE_URL followed by "7".
                        StringRequest deleteRequest = new StringRequest(GlobalFiles.PO_DELETE_URL+id,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // Only a successful response triggers getPoList; a failed
                                        // request leaves the row in place and shows no message.
                                        POActivity.getPoList(activity);

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });

                        AppController.getInstance().addToRequestQueue(deleteRequest);
                    }
                });
        // No only closes the dialog, and no request is sent.
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alert.show();

    }
}
