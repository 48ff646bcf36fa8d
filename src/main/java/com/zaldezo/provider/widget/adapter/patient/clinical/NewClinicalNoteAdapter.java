/*
 * Shows the items of a new clinical note in a RecyclerView: a header with title and note fields,
 * plus medication, image and voice rows. getItemViewType maps each item's type string to an int
 * view type. onCreateViewHolder inflates the matching layout through the fragment's inflater, and
 * onBindViewHolder fills that holder from the same list position. The list passed to the
 * constructor is held by reference, so its size and contents at call time decide what is shown.
 * Taps on delete icons, the lock icon and whole image or voice rows go to the inherited listener
 * with the holder's adapter position.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteMediaModel;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteMedication;
import com.zaldezo.provider.util.config.ProviderDataLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class NewClinicalNoteAdapter extends HolderCacheAdapter<RecyclerView.ViewHolder> {


    /**
     * Supplies the layout inflater, string lookups and focus handling used while creating and
     * binding rows.
     */
    private BaseScreenFragment fragment;

    /**
     * These are the parse and display formats for a medication's creation date. onBindViewHolder
     * sets the server format to UTC before each parse.
     */
    DateFormat serverDateFormat;
    DateFormat displayDateFormat;
    private List<ClinicalNoteMediaModel> mediaModels;

    /**
     * Applied to the delete icon of each medication, image and voice row on every bind.
     */
    private Drawable deleteDrawable;

    public NewClinicalNoteAdapter(BaseScreenFragment fragment, List<ClinicalNoteMediaModel> mediaModels) {
        this.fragment = fragment;
        this.mediaModels = mediaModels;
    }

    /**
     * Maps the item's type string, ignoring case, to a view type: HEADER_TITLE gives 2, MEDICATION
     * 4, IMAGE 6 and VOICE 5. Anything else, including a null type, gives -1. For example, an item
     * typed "image" yields 6, which onCreateViewHolder turns into the image layout.
     */
    @Override
    public int getItemViewType(int position) {
        ClinicalNoteMediaModel item = mediaModels.get(position);

        String type = item.getType();
        if ("HEADER_TITLE".equalsIgnoreCase(type))
            return 2;
        if ("MEDICATION".equalsIgnoreCase(type))
            return 4;
        if ("IMAGE".equalsIgnoreCase(type))
            return 6;
        if ("VOICE".equalsIgnoreCase(type))
            return 5;
        return -1;
    }


    @Override
    public int getItemCount() {
        return mediaModels.size();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. A view type
     * of -1 matches no branch and falls through to the voice layout. onBindViewHolder has no
     * branch for -1, so such a row keeps its layout's default content.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = this.fragment.getLayoutInflater();

        if(viewType == 2) {
            return new ViewHolderHeaderTitle(inflater.inflate(R.layout.adapter_new_clinical_note_header, parent, false));
        }
        else if(viewType == 4) {
            return new ViewHolderItemMedication(inflater.inflate(R.layout.adapter_clinical_note_detail_item_medication, parent, false));
        }
        else if(viewType == 6) {
            return new ViewHolderItemImage(inflater.inflate(R.layout.adapter_clinical_note_detail_item_image, parent, false));
        }
        else if(viewType == 5) {
            return new ViewHolderItemVoice(inflater.inflate(R.layout.adapter_clinical_note_detail_item_voice, parent, false));
        }
        return new ViewHolderItemVoice(inflater.inflate(R.layout.adapter_clinical_note_detail_item_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        cacheHolder(position, holder);
        // The type is read back from the holder rather than the item, so each branch's cast
        // matches the class onCreateViewHolder built.
        int viewType = holder.getItemViewType();
        ClinicalNoteMediaModel viewControllerItem = mediaModels.get(position);
        if(viewType==2) {
            ViewHolderHeaderTitle headerTitle = (ViewHolderHeaderTitle) holder;

            // the tag marks the title so focus is requested only on the first bind
            if(headerTitle.edt_note_title.getTag(R.id.edt_title) == null) {
                headerTitle.edt_note_title.setTag(R.id.edt_title, true);
                fragment.focusView(headerTitle.edt_note_title, 150);
            }
        }
        else if (viewType == 4) {
            // Every view is set on every bind, because a recycled holder still shows the previous
            // medication's text, gravity and visibility.
            ViewHolderItemMedication holder1 = (ViewHolderItemMedication) holder;
            holder1.iv_delete.setImageDrawable(deleteDrawable);

            ClinicalNoteMedication medication = viewControllerItem.getClinicalNoteMedication();
            holder1.tv_medication_name.setText(medication.getMedicationName());
            holder1.tv_medication_type.setText(medication.getLocalFormName());

            // The unit label comes from the dosage and form name, lowercased. The strength line
            // joins the raw strength and its unit name with a space.
            String unit = ProviderDataLoader.getUnitString(medication.getDosage(), medication.getFormName()).toLowerCase();
            String strengthString = ProviderDataLoader.getStrengthUnitName(medication.getStrengthUnitID());
            holder1.tv_medication_strength.setText(medication.getStrength() + " " + strengthString);

            float dosage = medication.getDosage();
            holder1.tv_medication_dosage_left_value.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(dosage));
            holder1.tv_medication_dosage_left_1.setText(unit);

            // This is an exact float comparison: only a dosage of exactly 1 gets per_dose, while
            // 0.5 or 2 get per_doses.
            if (dosage == 1) {
                holder1.tv_medication_dosage_left_2.setText(R.string.frag_clinical_note_per_dose);
            } else {
                holder1.tv_medication_dosage_left_2.setText(R.string.frag_clinical_note_per_doses);
            }

            // takeTime is the take-time string parsed as an int and drives the right-hand labels
            // below. For example, "3" shows 3 with the plural labels.
            int takeTime = Integer.valueOf(medication.getTakeTime());
            holder1.tv_medication_dosage_right_value.setText(String.valueOf(takeTime));

            // Form ID 40 blanks the left dosage group, showing "-" instead of the number. This
            // runs after the dosage text was set, so it overrides that text.
            if (medication.getMedicationFormID() == 40) {
                holder1.tv_medication_dosage_left_value.setText("-");
                holder1.tv_medication_dosage_left_2.setText("");
                holder1.tv_medication_dosage_left_1.setText("");
            }
            // Reset gravity and visibility first, because the takeTime 0 branch centres right_1
            // and hides right_2. Without the reset, a recycled holder would keep that state for a
            // row that has doses.
            holder1.tv_medication_dosage_right_1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            holder1.tv_medication_dosage_right_2.setVisibility(View.VISIBLE);
            // takeTime 0 shows only label1, centred. 1 uses the singular dose and day strings.
            // Anything else, such as 3, uses the plural strings with the number shown.
            if (takeTime == 0) {
                holder1.tv_medication_dosage_right_value.setText("");
                holder1.tv_medication_dosage_right_1.setText(R.string.fragment_patient_medication_label1);
                holder1.tv_medication_dosage_right_1.setGravity(Gravity.CENTER);
                holder1.tv_medication_dosage_right_2.setVisibility(View.GONE);
            } else if (takeTime == 1) {
                holder1.tv_medication_dosage_right_1.setText(R.string.frag_clinical_note_dose);
                holder1.tv_medication_dosage_right_2.setText(R.string.frag_clinical_note_each_day);
            } else {
                holder1.tv_medication_dosage_right_1.setText(R.string.frag_clinical_note_doses);
                holder1.tv_medication_dosage_right_2.setText(R.string.frag_clinical_note_each_days);
            }

            // The raw server string is set first, so the row still shows it if parsing or
            // formatting below fails; the catch only logs.
            holder1.tv_medication_date.setText(medication.getDateCreated());

            try {

                // The stored time is read as UTC. Setting the zone on the shared format keeps it
                // for every later parse as well.
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                serverDateFormat.setTimeZone(timeZone);

                String formattedString = DateUtils.formatMillis(
                        serverDateFormat.parse(medication.getDateCreated()).getTime(),
                        (SimpleDateFormat) displayDateFormat);

                holder1.tv_medication_date.setText(formattedString);

            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            // prefix_doctor is a format string that takes the prescriber's full name as its
            // argument.
            holder1.tv_medication_physician_name.setText(fragment.getString(R.string.prefix_doctor, medication.getFullName()));
        }
        else if(viewType == 6) {
            ViewHolderItemImage imageHolder = (ViewHolderItemImage) holder;
            imageHolder.iv_delete.setImageDrawable(deleteDrawable);

            // The spinner is shown on each bind and hidden by both listener callbacks, so it
            // disappears whether the load succeeds or fails.
            imageHolder.cell_progress.setVisibility(View.VISIBLE);
            // The file URL is loaded circle-cropped into cell_image, with the default avatar
            // drawable shown until it arrives.
            Glide.with(imageHolder.cell_image.getContext())
                    .load(viewControllerItem.getClinicalNoteMedia().getFileUrl())
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar_default))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            imageHolder.cell_progress.setVisibility(View.GONE);
                            // Returning false leaves Glide to apply its usual failure handling to
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageHolder.cell_progress.setVisibility(View.GONE);
                            // Returning false lets Glide put the loaded drawable into cell_image
                            // itself.
                            return false;
                        }
                    })
                    .into(imageHolder.cell_image);
        }
        else if(viewType == 5) {
            ViewHolderItemVoice voiceHolder = (ViewHolderItemVoice) holder;
            voiceHolder.iv_delete.setImageDrawable(deleteDrawable);
            voiceHolder.tv_voice_name.setText(viewControllerItem.getClinicalNoteMedia().getName());

        }
    }

    /**
     * Returns 0 for every position, whatever the row type.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    /**
     * Holder for a medication row. Only the delete icon reacts to taps, reporting the holder, the
     * tapped view and its current adapter position.
     */
    class ViewHolderItemMedication extends BindableViewHolder {

        @BindView(R.id.iv_delete)
        public ImageView iv_delete;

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

        public ViewHolderItemMedication(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener is read at tap time, so one set after the holder is built still
                    // receives taps. With none set, the tap is ignored.
                    if (listener != null) {
                        // getAdapterPosition is read at tap time, so it reflects moves since
                        // binding. It can be RecyclerView.NO_POSITION while a layout update is
                        // pending.
                        listener.onItemClick(ViewHolderItemMedication.this, view, getAdapterPosition(), false);
                    }
                }
            };
            // The delete icon is made visible in code, whatever the layout sets.
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(onClickListener);

        }
    }

    /**
     * Holder for the header row. Its title and note are editable fields, and only the lock icon
     * forwards taps to the listener.
     */
    public class ViewHolderHeaderTitle extends BindableViewHolder {
        @BindView(R.id.edt_title)
        public EditText edt_note_title;

        @BindView(R.id.edt_note)
        public EditText edt_note_content;

        @BindView(R.id.ic_lock)
        public ImageView ic_lock;


        public ViewHolderHeaderTitle(View view) {
            super(view);

            // ButterKnife.bind must run before the listener is attached, since ic_lock stays null
            // until bound.
            ButterKnife.bind(this, view);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(ViewHolderHeaderTitle.this, view, getAdapterPosition(), false);
                    }
                }
            };
            ic_lock.setOnClickListener(onClickListener);
        }
    }
    /**
     * Holder for an image row. Both the delete icon and the whole row forward taps, and the
     * listener tells them apart by the view argument.
     */
    class ViewHolderItemImage extends BindableViewHolder {

        @BindView(R.id.cell_image)
        public ImageView cell_image;

        @BindView(R.id.cell_progress)
        public ContentLoadingProgressBar cell_progress;

        @BindView(R.id.iv_delete)
        public ImageView iv_delete;

        public ViewHolderItemImage(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(ViewHolderItemImage.this, view, getAdapterPosition(), false);
                    }
                }
            };
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(onClickListener);
            // One listener serves both the row and the icon; the view passed to onItemClick is
            // either itemView or iv_delete.
            itemView.setOnClickListener(onClickListener);

        }
    }

    /**
     * Holder for a voice row, wired like the image row: the delete icon and the whole row both
     * report taps along with the tapped view.
     */
    class ViewHolderItemVoice extends BindableViewHolder {

        @BindView(R.id.iv_delete)
        public ImageView iv_delete;

        @BindView(R.id.tv_voice_name)
        TextView tv_voice_name;

        public ViewHolderItemVoice(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(ViewHolderItemVoice.this, view, getAdapterPosition(), false);
                    }
                }
            };
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(onClickListener);
            itemView.setOnClickListener(onClickListener);

        }
    }
}
