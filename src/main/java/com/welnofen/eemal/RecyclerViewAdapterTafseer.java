/*
 * Binds a list of History entries to tafseer cards, each showing a title, the commentary text
 * (formatted and possibly shortened), and favourite, share and more/less controls. Each bind reads
 * the text size and font choice from the default shared preferences. It also makes sure a
 * bookmarks table exists in the app's quran.db and sets the favourite button from the stored rows.
 * Favourite clicks insert or delete a bookmarks row keyed by title, sura and ayah, while more/less
 * clicks and taps on the text switch between the first 300 characters and the full text. Text goes
 * through Replace_no_ar and replacehtml before Html.fromHtml renders it.
 */
package com.welnofen.eemal;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerViewAdapterTafseer extends RecyclerView.Adapter<RecyclerViewAdapterTafseer.TafseerViewHolder> {

    /**
     * Backing list: each position maps to one card, and getItemCount reports its size.
     */
    private ArrayList<History> histories;
    private Context context;
    /**
     * Overwritten on every bind from the font_size_tafseer preference, or 25 when unset, then
     * passed to setTextSize, which reads it as scaled pixels.
     */
    private int font_size;
    /**
     * Shared by every holder and listener: each bind or click reassigns it before rendering, so it
     * only holds the text formatted last.
     */
    private String htmltext;
    private String  word;
    private boolean doubleBackToExitPressedOnce = false;
    private static final String ANDROID_ASSET = "file:///android_asset/";

    public RecyclerViewAdapterTafseer(Context context, ArrayList<History> histories) {
        this.histories = histories;
        this.context = context;
    }

    /**
     * Holds the views of one ayah_tafseer_item row, looked up once when the holder is created.
     */
    public class TafseerViewHolder extends RecyclerView.ViewHolder {
        TextView title_ayah;
        public TextView tafseer_ayah;
        Button more;
        ImageButton btn_fav,btn_share;

        public TafseerViewHolder(@NonNull View itemView) {
            super(itemView);
            title_ayah = itemView.findViewById(R.id.title_tafseer);
            tafseer_ayah = itemView.findViewById(R.id.tafseer_ayah);
            more = itemView.findViewById(R.id.btn_more);
            btn_fav = itemView.findViewById(R.id.btn_fav);
            btn_share=itemView.findViewById(R.id.btn_share);

        }
    }

    @NonNull
    @Override
    public TafseerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayah_tafseer_item, parent, false);
        return new TafseerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewAdapterTafseer.TafseerViewHolder holder, final int position) {

        // Turning off recycling keeps this holder tied to one position, so the listeners below,
        // which capture position, and the button state they toggle are not carried over to another
        // item.
        holder.setIsRecyclable(false);
        holder.title_ayah.setText(histories.get(position).get_title());

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        font_size = settings.getInt("font_size_tafseer", 25);
        holder.tafseer_ayah.setTextSize(font_size);

        SQLiteDatabase ourDatabse = getOurDatabse();
        // The table is created on first use inside a transaction so the SELECT below finds it on a
        // fresh database; id is the INTEGER PRIMARY KEY, so SQLite assigns it on insert.
        ourDatabse.beginTransaction();
        String query = "CREATE TABLE IF NOT EXISTS \"bookmarks\" ( " +
                "\"id\"\tINTEGER, " +
                "\"text\"\tTEXT, " +
                "\"book_name\"\tTEXT, " +
                "\"surah_num\"\tINTEGER, " +
                "\"ayah_num\"\tINTEGER, " +
                "PRIMARY KEY(\"id\") );";
        ourDatabse.execSQL(query);
        ourDatabse.setTransactionSuccessful();
        ourDatabse.endTransaction();

        String query2 = "SELECT  id,surah_num,ayah_num,book_name FROM  bookmarks ";
        Cursor cursor = ourDatabse.rawQuery(query2, null);

        // Sized to the row count so each bookmark's book_name can be stored at index i while the
        // cursor is walked; it stays empty when there are no bookmarks.
        String[] name_book = new String[0];
        if (cursor.getCount() != 0)
            name_book = new String[cursor.getCount()];

        if (cursor.getCount() != 0) {
            int i = 0;
            if (cursor.moveToFirst()) {
                do {
                    name_book[i] = cursor.getString(cursor.getColumnIndexOrThrow("book_name"));
                    int surah_num = cursor.getInt(cursor.getColumnIndexOrThrow("surah_num"));
                    int ayah_num = cursor.getInt(cursor.getColumnIndexOrThrow("ayah_num"));
                    // A bookmark matches only when sura, ayah and book name all equal this item's;
                    // a match turns the heart icon on and sets the "added" description that the
                    // click handler reads back, and ends the walk so a later bookmark can't reset it.
                    if (surah_num == histories.get(position).get_sura() && ayah_num == histories.get(position).get_ayah() && name_book[i].equals(histories.get(position).get_title())) {
                        holder.btn_fav.setImageResource(R.drawable.ic_favorite_on);
                        holder.btn_fav.setContentDescription("مضاف للمفضلة");
                        break;
                    } else {
                        holder.btn_fav.setContentDescription("غير مضاف للمفضلة");
                    }

                    i++;
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // Closed here because each getOurDatabse call opens a new connection; the click handler
        // opens its own.
        ourDatabse.close();

        holder.btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteDatabase ourDatabse = getOurDatabse();
                // The content description doubles as the favourite state: the "not added" text
                // means insert, anything else means delete, and the icon and description flip
                // before the database is touched.
                if (holder.btn_fav.getContentDescription().equals("غير مضاف للمفضلة")) {
                    holder.btn_fav.setImageResource(R.drawable.ic_favorite_on);
                    holder.btn_fav.setContentDescription("مضاف للمفضلة");

                    ourDatabse.beginTransaction();

                    ContentValues cv = new ContentValues();
                    cv.put("book_name", histories.get(position).get_title());
                    cv.put("text", histories.get(position).get_details());
                    cv.put("surah_num", histories.get(position).get_sura());
                    cv.put("ayah_num", histories.get(position).get_ayah());
                    // With id left out of the values, SQLite assigns a new key for the inserted
                    // row.
                    ourDatabse.insertWithOnConflict("bookmarks", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

                    ourDatabse.setTransactionSuccessful();
                    ourDatabse.endTransaction();
                } else {
                    holder.btn_fav.setImageResource(R.drawable.ic_favorite_off);
                    holder.btn_fav.setContentDescription("غير مضاف للمفضلة");

                    ourDatabse.beginTransaction();

                    // Deletes every bookmark row with this title, sura and ayah; the numbers are
                    // passed as strings because selection arguments are strings.
                    ourDatabse.delete("bookmarks", "book_name=? and surah_num=? and ayah_num=?", new String[]{histories.get(position).get_title(), String.valueOf(histories.get(position).get_sura()), String.valueOf(histories.get(position).get_ayah())});

                    ourDatabse.setTransactionSuccessful();
                    ourDatabse.endTransaction();
                }
                ourDatabse.close();
            }
        });

        // Each bind starts collapsed, so the label resets to "more" (مزيد).
        holder.more.setText("مزيد");
        int detailsLength = histories.get(position).get_details().length();
        // Details longer than 300 characters are cut to their first 300 plus "....": for example,
        // 450 characters show 300 and a visible more button, while 300 or fewer show in full.
        if (detailsLength > 300) {
            htmltext = histories.get(position).get_details().substring(0, 300) + "....";
        } else {
            htmltext = histories.get(position).get_details();
        }
        htmltext = Replace_no_ar(htmltext);
        holder.tafseer_ayah.setText(Html.fromHtml(Replace_no_ar(replacehtml(htmltext))));

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button label holds the expand state: "more" shows the full formatted details
                // and flips the label to "less" (أقل); otherwise the 300-character preview
                // returns.
                String label = holder.more.getText().toString();
                if ("مزيد".equals(label)) {
                    htmltext =Replace_no_ar(replacehtml(histories.get(position).get_details()));
                    holder.tafseer_ayah.setText(Html.fromHtml(htmltext));
                    ((TextView) v).setText("أقل");
                } else {
                    // Reached only after expanding, and the button is visible only when details
                    // exceed 300 characters, so substring(0, 300) stays in range.
                    htmltext = Replace_no_ar(replacehtml(histories.get(position).get_details().substring(0, 300) + "...."));
                    holder.tafseer_ayah.setText(Html.fromHtml(htmltext));
                    ((TextView) v).setText("مزيد");
                }
            }
        });

        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The adapter's context may not be an Activity, so the chooser is started as a new
                // task; the flag is set on both intents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "إعراب وبلاغة القرآن");
                suras sura=new suras();
                // current_sura is indexed directly by the item's sura number.
                String sura_name=sura.current_sura[histories.get(position).get_sura()];
                // Shares the raw details, not the HTML-formatted text, after a header of title,
                // sura name and ayah number in Arabic-Indic digits.
                String share_data=histories.get(position).get_title()+" سورة "+sura_name+" آية "+Replace_no_ar(String.valueOf(histories.get(position).get_ayah()))+"\n\n"+histories.get(position).get_details()+"\n\n"+"مشاركة بواسطة تطبيق إعراب وبلاغة القرآن\n";
                intent.putExtra(Intent.EXTRA_TEXT, share_data);

                Intent shareIntent = Intent.createChooser(intent, "أختر تطبيقا");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(shareIntent);
            }
        });

        // Tapping the text toggles like the more button and updates its label; the collapse branch
        // checks the length itself because a tap works even when the button is hidden.
        holder.tafseer_ayah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = holder.more.getText().toString();
                if ("مزيد".equals(label)) {
                    htmltext = Replace_no_ar(histories.get(position).get_details());
                    holder.tafseer_ayah.setText(Html.fromHtml(replacehtml(htmltext)));
                    holder.more.setText("أقل");
                } else {
                    if (histories.get(position).get_details().length() > 300) {
                        htmltext = Replace_no_ar(histories.get(position).get_details().substring(0, 300) + "....");
                        holder.tafseer_ayah.setText(Html.fromHtml(replacehtml(htmltext)));
                        holder.more.setText("مزيد");

                    }
                }
            }
        });

        // The more button appears only when there is text beyond the 300-character preview.
        if (histories.get(position).get_details().length() > 300) {
            holder.more.setVisibility(View.VISIBLE);
        } else {
            holder.more.setVisibility(View.GONE);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int font = sharedPreferences.getInt("type_font", 3);

        // Naskh is applied first as the fallback. type_font 1 to 4 then replaces it, defaulting to
        // 3 (mohanad) when unset, and any other value keeps naskh.
        Typeface myfonttf = Typeface.createFromAsset(context.getAssets(), "font/naskh.ttf");
        holder.tafseer_ayah.setTypeface(myfonttf);

        if (font == 1) {
            myfonttf = Typeface.createFromAsset(context.getAssets(), "font/badr.ttf");
            holder.tafseer_ayah.setTypeface(myfonttf);
        } else if (font == 2) {
            myfonttf = Typeface.createFromAsset(context.getAssets(), "font/yaqoota.ttf");
            holder.tafseer_ayah.setTypeface(myfonttf);
        } else if (font == 3) {
            myfonttf = Typeface.createFromAsset(context.getAssets(), "font/mohanad.ttf");
            holder.tafseer_ayah.setTypeface(myfonttf);
        } else if (font == 4) {
            myfonttf = Typeface.createFromAsset(context.getAssets(), "font/adobeArabic.otf");
            holder.tafseer_ayah.setTypeface(myfonttf);
        }
    }

    //------------------------------database--------------------------------
    private SQLiteDatabase getOurDatabse() {
        // Opens quran.db in the app's databases directory read-write. Each call returns a new
        // connection that the caller must close, and the file must already exist because
        // openDatabase is not asked to create it.
        String databasePath = "/data/data/" + context.getPackageName()
                + "/databases/";
        String dbName = "quran.db";
        return SQLiteDatabase.openDatabase(
                databasePath + dbName, null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void loadWebView(String text, WebView myWebView) {
        myWebView.loadDataWithBaseURL(ANDROID_ASSET, text, "text/html", "utf-8", null);

    }

    /**
     * Maps each ASCII digit to its Arabic-Indic form one at a time, so "255" becomes "٢٥٥"; other
     * characters pass through unchanged.
     */
    public String Replace_no_ar(String txt) {
        txt = txt.replace("0", "٠");
        txt = txt.replace("1", "١");
        txt = txt.replace("2", "٢");
        txt = txt.replace("3", "٣");
        txt = txt.replace("4", "٤");
        txt = txt.replace("5", "٥");
        txt = txt.replace("6", "٦");
        txt = txt.replace("7", "٧");
        txt = txt.replace("8", "٨");
        txt = txt.replace("9", "٩");

        return txt;
    }

    /**
     * Turns plain commentary into HTML for Html.fromHtml: line separators become <br> and several
     * patterns are wrapped in font colour tags, each replaceAll working on the previous step's
     * output.
     */
    String replacehtml(String Htmltext) {
        Htmltext = Htmltext.replaceAll(System.lineSeparator(), "<br>");
        // Braced text keeps its braces and is coloured; the lazy match makes "{a} x {b}" give two
        // spans rather than one.
        Htmltext = Htmltext.replaceAll("\\{(.*?)\\}","{<font color='#C71585' >$1</font>}");
        // Colours a short label of a few words ending in a colon, found only at the very start of
        // the text or after a CRLF.
        Htmltext = Htmltext.replaceAll("((?:^|\\r\\n))(\\s*.\\s*\\S+\\s*\\S*\\s*\\S*\\s*\\S*\\s*\\S*\\s*\\S*\\s*\\S*\\s*\\S*\\s*:)","$1<font color='#C71585'>$2</font>");
        // Bracketed references written with a slash or a colon, such as "[name/12]", are coloured
        // brown, and both forms come out as name:number.
        Htmltext = Htmltext.replaceAll("\\[(\\S+\\s*\\S*)/(\\s*\\d+\\S*\\d*)\\]", "[<font color='brown'>$1:$2</font>]");
        Htmltext = Htmltext.replaceAll("\\[(\\S+\\s*\\S*):(\\s*\\d+\\S*\\d*)\\]", "[<font color='brown'>$1:$2</font>]");
        // Colours a short label right after a <br> up to a colon, allowing Arabic diacritic marks
        // (U+064B to U+0652) after its first word.
        Htmltext = Htmltext.replaceAll("(<br>)(\\s*.\\s*\\S+[\u064b\u064f\u064c\u0650\u064d\u0652\u0651]*\\s*\\S*\\s*\\S*\\s*\\:)","$1<font color='#C71585'>$2</font>");
        return Htmltext;
    }

    private String prepareHtml(String html) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!doctype html>");
        sb.append("<html " + "align=" + "'justify'" + " dir=" + '"' + "rtl" + '"' + ">");
        sb.append("<body><link href=" + '"' + "styles/styles_tafseer.css" + '"' + " rel=" + '"' + "stylesheet" + '"' + " type=" + '"' + "text/css" + '"' + ">");
        sb.append(html).append("</body></html>");
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }
}
