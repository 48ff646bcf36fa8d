/*
 * Shows one clinical note as a RecyclerView list whose rows all come from mediaItems. Each entry's
 * type string picks a row kind: profile header, title header, note text, medication, image, voice
 * or PDF. onCreateViewHolder inflates the matching layout and onBindViewHolder fills it; header
 * rows read from the shared note and item rows read from their own entry. Image and voice rows,
 * and the profile's view-profile link, report clicks to the adapter's listener with the row's
 * adapter position. Dates arrive as strings parsed in UTC by one shared formatter and are shown in
 * the device locale.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNote;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteMediaModel;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteMedication;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteSpecialty;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.config.ProviderDataLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * View-type codes are 1 profile, 2 title, 3 note, 4 medication, 5 voice, 6 image, 7 PDF and -1
 * unknown. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on them.
 */
public class ClinicalNoteDetailAdapter extends HolderCacheAdapter<RecyclerView.ViewHolder> {

    /**
     * Display formats take their patterns from DateFormats but render in the device's default
     * locale. headerTimeFormat serves setNoteTime and medicationDateFormat serves the medication
     * rows.
     */
    final DateFormat headerTimeFormat = new SimpleDateFormat(DateFormats.weekDayDateTime.toPattern(), Locale.getDefault());
    final DateFormat medicationDateFormat = new SimpleDateFormat(DateFormats.shortSlashDate.toPattern(), Locale.getDefault());
    /**
     * One parser is shared by setNoteTime and the medication binding. Both set it to UTC right
     * before parsing, so timestamps are read as UTC whatever the device zone is.
     */
    final DateFormat utcParseFormat = new SimpleDateFormat(DateUtils.utcFormat.toPattern(), Locale.getDefault());

    private ClinicalNote note;
    /**
     * Every row, headers included, is one entry of this list. The reference is held as given, so
     * later changes to that list show up on the next count or bind.
     */
    private List<ClinicalNoteMediaModel> mediaItems;
    /**
     * Source of the inflater, context and strings; the constructor stores a BaseScreenFragment
     * here.
     */
    private ActionFragment fragment;

    public ClinicalNoteDetailAdapter(BaseScreenFragment fragment, ClinicalNote note, List<ClinicalNoteMediaModel> mediaItems) {
        this.fragment = fragment;
        this.note = note;
        this.mediaItems = mediaItems;
    }

    /**
     * Maps the entry's type string to a view-type code, ignoring case; for example "image" gives 6
     * and "Voice" gives 5. A null or unrecognised type yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        ClinicalNoteMediaModel model = mediaItems.get(position);
        String type = model.getType();
        int typeValue = 0;
        if ("HEADER_PROFILE".equalsIgnoreCase(type)) {
            typeValue = 1;
        } else if ("HEADER_TITLE".equalsIgnoreCase(type)) {
            typeValue = 2;
        } else if ("HEADER_NOTE".equalsIgnoreCase(type)) {
            typeValue = 3;
        } else if ("MEDICATION".equalsIgnoreCase(type)) {
            typeValue = 4;
        } else if ("IMAGE".equalsIgnoreCase(type)) {
            typeValue = 6;
        } else if ("VOICE".equalsIgnoreCase(type)) {
            typeValue = 5;
        } else if ("PDF".equalsIgnoreCase(type)) {
            typeValue = 7;
        } else {
            typeValue = -1;
        }
        return typeValue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        LayoutInflater inf = fragment.getLayoutInflater();
        if (viewType == 1) {
            return new ViewHolderHeaderProfile(inf.inflate(R.layout.adapter_clinical_note_detail_item_header_profile, viewGroup, false));
        } else if (viewType == 2) {
            return new ViewHolderHeaderTitle(inf.inflate(R.layout.adapter_clinical_note_detail_item_header_title, viewGroup, false));
        } else if (viewType == 3) {
            return new ViewHolderHeaderNote(inf.inflate(R.layout.adapter_clinical_note_detail_item_header_note, viewGroup, false));
        } else if (viewType == 4) {
            return new ViewHolderItemMedication(inf.inflate(R.layout.adapter_clinical_note_detail_item_medication, viewGroup, false));
        } else if (viewType == 6) {
            return new ViewHolderItemImage(inf.inflate(R.layout.adapter_clinical_note_detail_item_image, viewGroup, false));
        } else if (viewType == 5) {
            return new ViewHolderItemVoice(inf.inflate(R.layout.adapter_clinical_note_detail_item_voice, viewGroup, false));
        } else if (viewType == 7) {
            return new ViewHolderItemImage(inf.inflate(R.layout.adapter_clinical_note_detail_item_pdf, viewGroup, false));
        } else{
            return new ViewHolderHeaderNote(inf.inflate(R.layout.adapter_clinical_note_detail_item_header_note, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        // Dispatch uses the holder's own view type, which RecyclerView sets from getItemViewType
        // when the holder is created.
        int itemViewType = holder_.getItemViewType();
        ClinicalNoteMediaModel model = mediaItems.get(position);
        if (itemViewType == 1) {
            ViewHolderHeaderProfile holder = (ViewHolderHeaderProfile) holder_;
            // The click handler is set again on every bind and reads the adapter position at click
            // time, so it stays correct after items move.
            holder.itemView.findViewById(R.id.tv_view_profile).setOnClickListener(v -> listener.onItemClick(holder, v, holder.getAdapterPosition(), false));
            // Loads the avatar only when the note has an ECP with an avatar whose URL is not
            // blank. Otherwise the default drawable is set, which also replaces any picture left
            // on a recycled holder.
            if(note.getEcp() != null && note.getEcp().getAvatar() != null && !StringUtils.isBlank(note.getEcp().getAvatar().getUrl())){
                Glide.with(holder.iv_avatar.getContext()).load(note.getEcp().getAvatar().getUrl()).into(holder.iv_avatar);
            } else{
                holder.iv_avatar.setImageResource(R.drawable.ic_avatar_default);
            }
            // With no ECP the name is set to empty text rather than left from a previous bind.
            holder.tv_name.setText(note.getEcp() != null ? note.getEcp().getName() : "");
            List<ClinicalNoteSpecialty> specialties = note.getSpecialties();
            // Only the first specialty's description is shown; a null or empty list shows "...".
            if(specialties != null && !specialties.isEmpty()){
                holder.tv_clinical_note_specialties.setText(specialties.get(0).getDescription());
            } else{
                holder.tv_clinical_note_specialties.setText("...");
            }
            setNoteTime(note, holder.tv_clinical_note_time);
        } else if (itemViewType == 2) {
            ViewHolderHeaderTitle holder = (ViewHolderHeaderTitle) holder_;
            holder.tv_clinical_note_title.setText(note.getTitle());
            holder.tv_clinical_note_content.setText(note.getNote());
        } else if (itemViewType == 3) {
            ViewHolderHeaderNote holder = (ViewHolderHeaderNote) holder_;
            // The note layout's root view is itself the TextView, so this cast depends on that
            // layout.
            TextView view = (TextView) holder.itemView;
            view.setText(note.getNote());
        } else if (itemViewType == 4) {
            ViewHolderItemMedication holder = (ViewHolderItemMedication) holder_;
            // Medication rows expect the entry to carry a medication; its getters below are called
            // without a null check.
            ClinicalNoteMedication item = model.getClinicalNoteMedication();
            holder.tv_title.setVisibility(isGroupStart(position) ? View.VISIBLE : View.GONE);
            holder.tv_medication_name.setText(item.getMedicationName());
            holder.tv_medication_type.setText(item.getLocalFormName());

            // The unit label comes from the dosage and form name and is lowercased. The strength
            // text joins the value and unit name with a space; for example, strength 500 with unit
            // name mg gives "500 mg".
            String unitName = ProviderDataLoader.getUnitString(item.getDosage(), item.getFormName()).toLowerCase();
            String strengthName = ProviderDataLoader.getStrengthUnitName(item.getStrengthUnitID());
            holder.tv_medication_strength.setText(item.getStrength() + " " + strengthName);
            float takeStrength = item.getDosage();
            holder.tv_medication_dosage_left_value.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(takeStrength));
            holder.tv_medication_dosage_left_1.setText(unitName);
            // The singular label is used only when the dosage equals exactly 1; 0.5 or 2 take the
            // plural.
            if (takeStrength == 1) {
                holder.tv_medication_dosage_left_2.setText(R.string.frag_clinical_note_per_dose);
            } else {
                holder.tv_medication_dosage_left_2.setText(R.string.frag_clinical_note_per_doses);
            }
            // takeTime decides the right-hand group below. 0 blanks the value, centres the first
            // label and hides the second. 1 uses singular labels, and anything else, for example
            // 3, shows "3" with plural labels.
            int takeTime = Integer.valueOf(item.getTakeTime());
            holder.tv_medication_dosage_right_value.setText(String.valueOf(takeTime));
            // For form ID 40 the left group is overwritten after being filled: the value becomes
            // "-" and both labels are emptied.
            if (item.getMedicationFormID() == 40) {
                holder.tv_medication_dosage_left_value.setText("-");
                holder.tv_medication_dosage_left_2.setText("");
                holder.tv_medication_dosage_left_1.setText("");
            }
            // Gravity and visibility are reset on every bind because the takeTime 0 branch changes
            // them, and a recycled holder would otherwise keep that state.
            holder.tv_medication_dosage_right_1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder.tv_medication_dosage_right_2.setVisibility(View.VISIBLE);

            if (takeTime == 0) {
                holder.tv_medication_dosage_right_value.setText("");
                holder.tv_medication_dosage_right_1.setText(R.string.fragment_patient_medication_label1);
                holder.tv_medication_dosage_right_1.setGravity(Gravity.CENTER);
                holder.tv_medication_dosage_right_2.setVisibility(View.GONE);
            } else if (takeTime == 1) {
                holder.tv_medication_dosage_right_1.setText(R.string.frag_clinical_note_dose);
                holder.tv_medication_dosage_right_2.setText(R.string.frag_clinical_note_each_day);
                holder.tv_medication_dosage_right_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                holder.tv_medication_dosage_right_1.setText(R.string.frag_clinical_note_doses);
                holder.tv_medication_dosage_right_2.setText(R.string.frag_clinical_note_each_days);
                holder.tv_medication_dosage_right_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // The raw timestamp is set first, so it stays visible if parsing or formatting fails.
            // Any Throwable, including one from a null date, is only printed.
            holder.tv_medication_date.setText(item.getDateCreated());
            try {
                TimeZone tz = TimeZone.getTimeZone("UTC");
                utcParseFormat.setTimeZone(tz);
                Date noteDate = utcParseFormat.parse(item.getDateCreated());

                String text = StringUtils.formatDateWithContext(fragment.getContext(), noteDate.getTime(), (SimpleDateFormat) medicationDateFormat);
                holder.tv_medication_date.setText(text);

            } catch (Throwable t) {
                t.printStackTrace();
            }

            // The physician's full name is inserted into the prefix_doctor format string.
            holder.tv_medication_physician_name.setText(fragment.getString(R.string.prefix_doctor, item.getFullName()));
        } else if (itemViewType == 6 || itemViewType == 7) {
            ViewHolderItemImage holder = (ViewHolderItemImage) holder_;
            holder.tv_title.setVisibility(isGroupStart(position) ? View.VISIBLE : View.GONE);
            holder.setListener(listener);
            // iv_delete is null for layouts without that ID, so it is checked before being hidden.
            if (holder.iv_delete != null) {
                holder.iv_delete.setVisibility(View.GONE);
            }
            // Before loading, the placeholder is centred and the progress bar is visible. The
            // listener hides the progress in both outcomes and switches to center-crop only on
            // success.
            holder.cell_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.cell_progress.setVisibility(View.VISIBLE);
            // The listener is raw-typed. A default Glide request into an ImageView yields a
            // Drawable, which is why onResourceReady can cast the resource. Both callbacks return
            // false, so Glide still puts the result or error state into the view itself.
            Glide.with(holder.cell_image.getContext()).load(model.getClinicalNoteMedia().getFileUrl()).apply(new RequestOptions().placeholder(R.drawable.ic_photo_placeholder_icon)).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
                    holder.cell_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.cell_progress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return onImageReady((Drawable)resource, model, target, dataSource, isFirstResource);
                }

                // Helper called only from onResourceReady, with the resource already cast to
                // Drawable.
                public boolean onImageReady(Drawable resource, Object object, Target<Drawable> target, DataSource dataSource,boolean b) {
                    holder.cell_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.cell_progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.cell_image);
        } else if (itemViewType == 5) {
            ViewHolderItemVoice holder = (ViewHolderItemVoice) holder_;
            holder.tv_title.setVisibility(isGroupStart(position)? View.VISIBLE:View.GONE);
            holder.setListener(listener);
            // Voice rows show the media entry's name; clicks go through the itemView listener set
            // in the holder's constructor.
            holder.tv_voice_name.setText(model.getClinicalNoteMedia().getName());
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns 0 for every position.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts all entries, header entries included, since headers are entries of mediaItems
        // too.
        return mediaItems.size();
    }

    /**
     * A row starts a group when its type differs, ignoring case, from the previous row's type.
     * Position 0 is never a start. For example, with types [HEADER_PROFILE, MEDICATION,
     * MEDICATION, IMAGE], positions 1 and 3 are starts and 2 is not.
     */
    private boolean isGroupStart(int position) {
        if (position == 0) return false;
        if(position - 1 < 0) return false;
        // A position equal to or beyond the size returns false instead of reaching the list
        // lookups.
        if(position + 1 > mediaItems.size()) return false;;
        ClinicalNoteMediaModel pre = mediaItems.get(position - 1);
        ClinicalNoteMediaModel current = mediaItems.get(position);
        // The previous entry's type must be non-null for this comparison.
        return !pre.getType().equalsIgnoreCase(current.getType());
    }

    /**
     * Parses the note's creation time as UTC and formats it with headerTimeFormat through
     * StringUtils.formatTimeWithContext. On any failure the stack trace is printed and the text
     * view keeps its previous text.
     */
    private void setNoteTime(ClinicalNote note, TextView textView) {
        try {
            TimeZone tz = TimeZone.getTimeZone("UTC");
            utcParseFormat.setTimeZone(tz);
            Date noteDate = utcParseFormat.parse(note.getDateCreated());
            String text = StringUtils.formatTimeWithContext(fragment.getContext(), noteDate.getTime(), (SimpleDateFormat) headerTimeFormat);
            textView.setText(text);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so the profile layout must contain
     * all four IDs.
     */
    class ViewHolderHeaderProfile extends BindableViewHolder {

        //<editor-fold desc="Binding">
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_clinical_note_specialties)
        TextView tv_clinical_note_specialties;

        @BindView(R.id.tv_clinical_note_time)
        TextView tv_clinical_note_time;
        //</editor-fold>

        public ViewHolderHeaderProfile(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind in the constructor fills the title and content fields from the header-title
     * layout.
     */
    class ViewHolderHeaderTitle extends BindableViewHolder {

        //<editor-fold desc="Binding">
        @BindView(R.id.tv_clinical_note_title)
        TextView tv_clinical_note_title;

        @BindView(R.id.tv_clinical_note_content)
        TextView tv_clinical_note_content;
        //</editor-fold>

        public ViewHolderHeaderTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Has no bound fields; onBindViewHolder uses its itemView directly as a TextView.
     */
    class ViewHolderHeaderNote extends BindableViewHolder {
        public ViewHolderHeaderNote(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the medication row's views, which ButterKnife.bind fills when the holder is created.
     */
    class ViewHolderItemMedication extends BindableViewHolder {

        //<editor-fold desc="Binding">
        @BindView(R.id.tv_medication_name)
        TextView tv_medication_name;
        @BindView(R.id.tv_medication_type)
        TextView tv_medication_type;
        @BindView(R.id.tv_medication_strength)
        TextView tv_medication_strength;

        @BindView(R.id.tv_medication_dosage_left_value)
        TextView tv_medication_dosage_left_value;
        @BindView(R.id.tv_medication_dosage_left_1)
        TextView tv_medication_dosage_left_1;
        @BindView(R.id.tv_medication_dosage_left_2)
        TextView tv_medication_dosage_left_2;

        @BindView(R.id.tv_medication_dosage_right_value)
        TextView tv_medication_dosage_right_value;
        @BindView(R.id.tv_medication_dosage_right_1)
        TextView tv_medication_dosage_right_1;
        @BindView(R.id.tv_medication_dosage_right_2)
        TextView tv_medication_dosage_right_2;
        @BindView(R.id.tv_medication_date)
        TextView tv_medication_date;
        @BindView(R.id.tv_medication_physician_name)
        TextView tv_medication_physician_name;

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rl_item_medication_right)
        RelativeLayout rl_item_medication_right;
        //</editor-fold>

        public ViewHolderItemMedication(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Serves both IMAGE and PDF rows. The whole row is clickable and reports the current adapter
     * position to the adapter's listener, skipping the call when no listener is set.
     */
    class ViewHolderItemImage extends BindableViewHolder {

        //<editor-fold desc="Binding">
        @BindView(R.id.cell_image)
        public ImageView cell_image;
        @BindView(R.id.cell_progress)
        public ContentLoadingProgressBar cell_progress;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_delete)
        public ImageView iv_delete;
        //</editor-fold>

        public ViewHolderItemImage(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(ViewHolderItemImage.this, v, getAdapterPosition(), false);
                    }
                }
            });
        }
    }

    /**
     * Voice row holder. As with the image holder, a click anywhere on the row reports its adapter
     * position to the listener if one is set.
     */
    class ViewHolderItemVoice extends BindableViewHolder {

        //<editor-fold desc="Binding">
        @BindView(R.id.tv_voice_name)
        TextView tv_voice_name;
        @BindView(R.id.tv_title)
        TextView tv_title;
        //</editor-fold>

        public ViewHolderItemVoice(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(ViewHolderItemVoice.this, v, getAdapterPosition(), false);
                    }
                }
            });
        }
    }
}
