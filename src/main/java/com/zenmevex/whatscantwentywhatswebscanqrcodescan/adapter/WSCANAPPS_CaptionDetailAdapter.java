/*
 * Shows one list of caption strings as rows, each with copy, share and direct-share buttons.
 * myList is a list of lists, and the inner list on screen is picked by the static index
 * WSCANAPPS_CaptionDetailActivity.pos. That index is read again on every count, bind and click, so
 * all rows always come from whichever inner list pos names at that moment.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_CaptionDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class WSCANAPPS_CaptionDetailAdapter extends RecyclerView.Adapter<WSCANAPPS_CaptionDetailAdapter.MyViewHolder>{

    /**
     * The only constructor always replaces this default list. The caller's list is kept by
     * reference, so later edits to it show on the next bind.
     */
    List<List<String>> myList = new ArrayList<>(25);
    Context mContext;
    int lastPosition;

    public WSCANAPPS_CaptionDetailAdapter(List<List<String>> myList, Context mContext){
        this.myList = myList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // The row is inflated against parent for its layout params, but with attach set to false,
        // because RecyclerView adds the view itself.
        View view= LayoutInflater.from(mContext).inflate(R.layout.nitheryamsoft_quotes_row_list,parent,false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        lastPosition=position;
        // The row text is element position of the inner list at pos; for example, pos 2 and
        // position 5 read myList.get(2).get(5).
        holder.quotes.setText(myList.get(WSCANAPPS_CaptionDetailActivity.pos).get(position));

        holder.iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the row's text on the primary clipboard as plain text labelled "quotes",
                // replacing whatever clip was there.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("quotes",myList.get(WSCANAPPS_CaptionDetailActivity.pos).get(position));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Quotes copied!!!", Toast.LENGTH_SHORT).show();
            }
        });

        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quotesToshare=myList.get(WSCANAPPS_CaptionDetailActivity.pos).get(position);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,quotesToshare);
                // Wrapping the share intent in a chooser asks the user for a target on each share,
                // with the title taken from the share_using string.
                mContext.startActivity(Intent.createChooser(shareIntent, mContext.getResources().getString(R.string.share_using)));
            }
        });

        holder.iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String quotesToshare=myList.get(WSCANAPPS_CaptionDetailActivity.pos).get(position);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,quotesToshare);
                // This is the same text/plain share as the button above, except that setPackage
                // limits the possible targets to the one package named here.
                shareIntent.setPackage("com.whatsapp");
                mContext.startActivity(Intent.createChooser(shareIntent, mContext.getResources().getString(R.string.share_using)));
            }
        });
   }

    @Override
    public int getItemCount() {
        // The count is the size of the inner list at pos, so pos must be a valid index into myList
        // or this get throws.
        return myList.get(WSCANAPPS_CaptionDetailActivity.pos).size();
    }

    /**
     * The holder finds the text view and the three buttons once, so binds do not search the row
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView quotes;
        ImageView iv_copy;
        ImageView iv_share;
        ImageView iv_whatsapp;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            quotes = itemView.findViewById(R.id.txt_quote);
            iv_copy = itemView.findViewById(R.id.iv_copy);
            iv_share = itemView.findViewById(R.id.iv_share);
            iv_whatsapp = itemView.findViewById(R.id.iv_whatsapp);
        }
    }
}
