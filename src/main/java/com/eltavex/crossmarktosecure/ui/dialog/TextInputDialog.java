/*
 * Collects an overlay text and color for a CardSideFragment and hands them to its applyOverlay.
 * The input field has two watchers: InputWatcher wraps the first line and limits length and line
 * count, and a second watcher filters the quick-message list by prefix. Quick messages come from
 * activity.getPurposes() and recent ones from a JSON array in SharedPreferences; tapping either
 * copies it into the field. Swatch taps change textColor, and the add button prefixes the text,
 * saves it as recent and applies it with the fragment's current placement. onCreate must run
 * before any click, since it assigns every view field and prefs.
 */
package com.eltavex.crossmarktosecure.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.editor.CardSideFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TextInputDialog extends Dialog implements View.OnClickListener {

    Button addButton, cancelButton;
    /**
     * Color passed to applyOverlay on add; replaced by initialColor in onCreate and then by each
     * swatch tap.
     */
    int textColor = Color.RED;
    TextView hintText;
    MainActivity activity;
    int initialColor = Color.RED;
    ImageView redSwatch, greenSwatch, blueSwatch, blackSwatch, whiteSwatch;
    LinearLayout textLayout;
    SharedPreferences prefs;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Backing list of the quick-message adapter; SuggestionFilter clears and refills this same
     * list in place, so the adapter never needs a new list.
     */
    ArrayList<String> filteredItems;


    // for quick messages
    ArrayList<String> allItems;
    RecyclerView messageList;
    TextView quickToggle;


    // for recent messages
    RecyclerView recentList;
    TextView recentToggle;

    /**
     * Incoming overlay text, possibly with the prefix; after a valid add it holds the full
     * prefixed text that was applied.
     */
    String text = "";
    EditText inputText;
    TextInputLayout inputLayout;
    CardSideFragment editor;
    /**
     * Field length from which afterTextChanged shows the maxchars error: 52 characters clear the
     * error, 53 show it. Inserted wrap characters count too.
     */
    int maxChars = 53;


    public TextInputDialog(MainActivity context, CardSideFragment ed, String text, int color) {
        // The dialog takes the fragment's context, so the fragment must be attached when this is
        // built.
        super(ed.getContext());
        editor = ed;
        this.text = text;
        this.initialColor = color;
        this.activity = context;
    }


    /**
     * Reads the stored array and reverses it so the newest entry comes first: stored ["A","B","C"]
     * yields [C, B, A]. A missing key parses as an empty array, and any parse error yields an
     * empty list.
     */
    private List<String> loadRecentItems() {
        try {
            String jsonString = prefs.getString("recentjson", new JSONArray().toString());
            JSONArray jsonArray = new JSONArray(jsonString);
            List<String> recentItems = new ArrayList<>();
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                recentItems.add(jsonArray.getString(i));
            }
            return recentItems;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * The keyboard mode is set only when the view actually takes focus.
     */
    private void showKeyboardFor(View v) {
        if (v.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Appends text as the newest entry of the recentjson array and writes it synchronously with
     * commit().
     */
    private void saveRecentText(String text) throws JSONException {
        String jsonString = prefs.getString("recentjson", new JSONArray().toString());
        JSONArray jsonArray = new JSONArray(jsonString);
        // Trims only when more than 10 entries exist, so the array settles at 11: with 11 stored,
        // index 0 is dropped and the new text makes 11 again.
        if (jsonArray.length() > 10)
            jsonArray.remove(0);
        jsonArray.put(text);
        prefs.edit().putString("recentjson", jsonArray.toString()).commit();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Built before the empty check, so text holds the prefixed form even when the check
            // then returns.
            text = "USE ONLY FOR\n " + inputText.getText().toString().trim();
            if (inputText.getText().toString().trim().isEmpty()) {
                inputText.setError(editor.getActivity().getResources().getString(R.string.txt_error));
                showKeyboardFor(inputText);
                return;
            } else {
                try {
                    // Saves only the body: input "  cash deposit " gives text "USE ONLY FOR", a
                    // newline and " cash deposit", and stores "cash deposit". Every newline is
                    // removed, so a wrapped "ABC-" plus newline plus "DEF" is stored as "ABC-DEF".
                    // A JSON failure is only logged; the overlay is still applied.
                    saveRecentText(text.replace("USE ONLY FOR", "").replace("\n", "").trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the fragment's current placement, so the text and color change while the
                // position stays.
                editor.applyOverlay(text, textColor, editor.placement);
                inputLayout.setErrorEnabled(false);
                dismiss();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_red) {
            textColor = Color.RED;
            inputText.setTextColor(Color.RED);
            hintText.setTextColor(textColor);
            textLayout.setBackground(null);
        } else if (v.getId() == R.id.btn_green) {
            textColor = Color.GREEN;
            inputText.setTextColor(Color.GREEN);
            hintText.setTextColor(textColor);
            textLayout.setBackground(null);
        } else if (v.getId() == R.id.btn_blue) {
            textColor = Color.BLUE;
            inputText.setTextColor(Color.BLUE);
            hintText.setTextColor(textColor);
            textLayout.setBackground(null);
        } else if (v.getId() == R.id.btn_black) {
            textColor = Color.BLACK;
            inputText.setTextColor(Color.BLACK);
            hintText.setTextColor(textColor);
            textLayout.setBackground(null);
        } else if (v.getId() == R.id.btn_white) {
            // White alone gets the grey rounded background behind the text; it stays until another
            // swatch clears it.
            textColor = Color.WHITE;
            inputText.setTextColor(Color.WHITE);
            hintText.setTextColor(textColor);
            textLayout.setBackground(getContext().getResources().getDrawable(R.drawable.new_rect_round_grey));
        }
    }

    /**
     * Order matters here: prefs is set before loadRecentItems, InputWatcher is registered before
     * the initial setText, and the filtering watcher after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_textinput);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        // for recent messages
        prefs = activity.getSharedPreferences("recentPrefs", 0);


        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        textLayout = findViewById(R.id.textlayout);

        messageList = findViewById(R.id.message_recyleview);
        messageList.setVisibility(View.GONE);

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        hintText = findViewById(R.id.usebelow);

        inputText = findViewById(R.id.inputtext);
        inputLayout = findViewById(R.id.input_layout);
        // Registered before setText below, so the initial text already runs its error and wrapping
        // checks.
        inputText.addTextChangedListener(new InputWatcher(inputText));

        inputText.setSelection(inputText.getText().toString().length());
        // Shows only the body: the prefix, a newline and " cash" become " cash", keeping the
        // leading space the add step inserted.
        inputText.setText(text.replace("USE ONLY FOR", "").replace("\n", ""));
        showKeyboardFor(inputText);


        // Overrides the RED field default with the color passed in by the caller, and shows it as
        // the swatches do.
        textColor = initialColor;
        inputText.setTextColor(textColor);
        hintText.setTextColor(textColor);
        // Same rule as the white swatch, so a white initial color keeps its grey backdrop.
        if (textColor == Color.WHITE)
            textLayout.setBackground(getContext().getResources().getDrawable(R.drawable.new_rect_round_grey));

        // for qucik messages
        allItems = activity.getPurposes();
        // Starts as a full copy of allItems so the list shows every purpose until the input is
        // edited.
        filteredItems = new ArrayList<>();
        filteredItems.addAll(allItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        messageList.setLayoutManager(layoutManager);
        suggestionAdapter = new SuggestionAdapter(getContext(), filteredItems);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                messageList.getContext(), layoutManager.getOrientation());
        messageList.addItemDecoration(dividerItemDecoration);
        messageList.setAdapter(suggestionAdapter);
        quickToggle = findViewById(R.id.btn_quickText);
        recentToggle = findViewById(R.id.btn_recentText);

        // Toggles the quick list; opening it swaps in the down arrow and hides the keyboard.
        quickToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageList.getVisibility() == View.VISIBLE) {
                    messageList.setVisibility(View.GONE);
                    quickToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_right_arrow), null);
                } else {
                    messageList.setVisibility(View.VISIBLE);
                    quickToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_down_arrow), null);
                    hideKeyboard(activity, inputText);
                }
            }
        });






        //for recent
        recentList = findViewById(R.id.recenttect_recyleview);
        // Recent items are read once here, so texts saved during this dialog appear only the next
        // time a dialog is created.
        recentList.setVisibility(View.GONE);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        recentList.setLayoutManager(layoutManager1);
        SuggestionAdapter suggestionAdapter1 = new SuggestionAdapter(getContext(), loadRecentItems());
        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(
                recentList.getContext(), layoutManager1.getOrientation());
        recentList.addItemDecoration(dividerItemDecoration1);
        recentList.setAdapter(suggestionAdapter1);

        recentToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recentList.getVisibility() == View.VISIBLE) {
                    recentList.setVisibility(View.GONE);
                    recentToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_right_arrow), null);
                } else {
                    recentList.setVisibility(View.VISIBLE);
                    recentToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_down_arrow), null);
                    hideKeyboard(activity, inputText);
                }
            }
        });



        // Added after the initial setText, so the starting text does not filter the list; only
        // later edits do.
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The quick-message list follows the input by prefix.
                suggestionAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        redSwatch = findViewById(R.id.btn_red);
        greenSwatch = findViewById(R.id.btn_green);
        blueSwatch = findViewById(R.id.btn_blue);
        blackSwatch = findViewById(R.id.btn_black);
        whiteSwatch = findViewById(R.id.btn_white);
        redSwatch.setOnClickListener(this);
        blueSwatch.setOnClickListener(this);
        greenSwatch.setOnClickListener(this);
        blackSwatch.setOnClickListener(this);
        whiteSwatch.setOnClickListener(this);
    }


    /**
     * Validates emptiness and length after each change and forces a wrap of the first line at 23
     * characters. wrapped keeps the wrap from repeating until the text drops below 23 characters.
     */
    private class InputWatcher implements TextWatcher {

        private View target;
        int lineCount;
        private boolean wrapped = false;

        private InputWatcher(View view) {
            target = view;
        }

        /**
         * A blank field (after trim) shows the writehere error and reopens the keyboard; otherwise
         * the untrimmed length is compared with maxChars.
         */
        public void afterTextChanged(Editable s) {
            if (target.getId() == R.id.inputtext) {
                if (((EditText) target).getText().toString().trim().isEmpty()) {
                    inputLayout.setError(editor.getActivity().getResources().getString(R.string.writehere));
                    showKeyboardFor(target);
                } else if (((TextView) target).getText().toString().length() < maxChars) {
                    inputLayout.setErrorEnabled(false);
                } else {
                    inputLayout.setError(editor.getActivity().getResources().getString(R.string.maxchars));
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            Log.d("TESTING", " LINES = " + inputText.getLineCount());
            System.out.println("Line Count " + inputText.getLineCount());


            // getLineCount reflects the field's current layout, so wrapping is considered only
            // while the text is on a single line.
            lineCount = inputText.getLineCount();
            if (lineCount < 2) {
                // wrap the first line after 23 characters
                if (inputText.getText().length() == 23 && !wrapped) {
                    // Index 22 is the 23rd character; 10 is a newline and 32 a space. A typed
                    // newline needs nothing, a space gets a bare line break, anything else a
                    // hyphen first: typing a 23rd letter makes the text 25 characters ending in a
                    // hyphen and newline.
                    if (inputText.getText().toString().toCharArray()[22] != 10) {
                        if (inputText.getText().toString().toCharArray()[22] == 32)
                            inputText.append("\n");
                        else
                            inputText.append("-\n");

                        // The append re-enters this watcher at length 24 or 25, which skips the
                        // wrap branch; the cursor then moves to the end.
                        inputText.setSelection(inputText.getText().toString().length());
                        wrapped = true;
                    }

                } else if (inputText.getText().length() < 23 && wrapped) {
                    // Deleting back below 23 characters re-arms the wrap.
                    wrapped = false;
                }
            }
            // Past two lines, the character before the cursor is removed: with no selection,
            // delete(end - 1, end) drops the character just typed, holding the field to two lines.
            if (lineCount > 2) {
                inputText.getText().delete(inputText.getSelectionEnd() - 1, inputText.getSelectionStart());
            }
        }
    }


    /**
     * Filterable list of plain strings; each tap copies the tapped text into the input. It
     * displays whichever list it is given, which for the quick list is filteredItems itself.
     */
    private class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder> implements Filterable {
        Context context;
        SuggestionFilter filter;
        List<String> items;

        public SuggestionAdapter(Context context, List<String> list) {
            this.context = context;
            items = list;
            filter = new SuggestionFilter(this);
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(SuggestionHolder holder, int position) {
            holder.label.setText(items.get(position));
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("myfilters", "Click on item text is" + holder.label.getText().toString());
                    // Upper-cases the chosen text; this edit runs both input watchers, and the
                    // prefix filter still matches because it lower-cases both sides.
                    inputText.setText(holder.label.getText().toString().toUpperCase());
                    inputText.setSelection(inputText.getText().length());

                }
            });
        }

        @Override
        public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.recyclerview_adapter1, parent, false);
            return new SuggestionHolder(v);
        }


        public class SuggestionHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public SuggestionHolder(View v) {
                super(v);
                label = v.findViewById(R.id.messages);
            }
        }

        /**
         * Works on the dialog's allItems and filteredItems rather than on the adapter's own list,
         * so it narrows the quick-message list.
         */
        public class SuggestionFilter extends Filter {
            public SuggestionAdapter adapter;

            public SuggestionFilter(SuggestionAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Cleared first so each run rebuilds from allItems rather than narrowing the
                // previous result.
                filteredItems.clear();
                final FilterResults results = new FilterResults();

                // Only a zero-length constraint takes this branch; a blank one such as a single
                // space trims to an empty pattern, which every item starts with, so it also
                // restores the full list.
                if (constraint.length() == 0) {
                    filteredItems.addAll(allItems);
                } else {
                    // Case-insensitive prefix match: " Ca" becomes "ca" and keeps "Cash Deposit"
                    // but not "Bank Cash".
                    final String filterPattern = constraint.toString().toLowerCase().trim();

                    for (final String mWords : allItems) {
                        if (mWords.toLowerCase().startsWith(filterPattern))
                            filteredItems.add(mWords);

                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results is not read; the list was already changed in place, so a refresh is
                // enough.
                adapter.notifyDataSetChanged();
            }
        }

    }
}
