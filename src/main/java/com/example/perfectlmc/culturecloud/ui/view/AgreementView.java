/*
 * A checkbox-and-title row for accepting an agreement, inflated from a layout into this
 * LinearLayout. The title comes from the agreementTitle XML attribute or from an Agreement passed
 * to setAgreement. Clicks on the title go to the listener given to setAgreementListener. The box
 * starts checked, and validate reports its state and shows a short toast when it is unticked.
 */
package com.example.perfectlmc.culturecloud.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.model.Agreement;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;

public class AgreementView extends LinearLayout {

    /**
     * Kept so validate can show its toast.
     */
    private Context context;

    private CheckBox checkBox;

    private TextView agreementName;

    private Agreement agreement;

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews(context, attrs);
    }

    private void setupViews(Context context, AttributeSet attrs) {
        // The layout is inflated with no parent, so its root's own size is not applied; addView
        // below gives it wrap_content in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_agreement_view, null);
        checkBox = (CheckBox) view.findViewById(R.id.chk_agreement_view);
        checkBox.setChecked(true);
        agreementName = (TextView) view.findViewById(R.id.tv_agreement_view_title);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AgreementView);
        // Without agreementTitle, the title keeps the text from the layout.
        if (typedArray.hasValue(R.styleable.AgreementView_agreementTitle)) {
            agreementName.setText(typedArray.getString(R.styleable.AgreementView_agreementTitle));
        }
        // Returns the attribute array to the system, so it must not be read after this.
        typedArray.recycle();
        agreementName.getPaint().setAntiAlias(true);
        this.addView(view,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        //  默认设置点击事件为空
        setAgreementListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Only the title text gets this listener; the checkbox keeps its own toggle behaviour.
     */
    public void setAgreementListener(OnClickListener clickListener) {
        agreementName.setOnClickListener(clickListener);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public boolean validate() {
        boolean checked = isChecked();
        if (!checked) {
            ToastUtils.showShort(context, "您尚未勾选同意协议");
        }
        return checked;
    }

    public Agreement getAgreement() {
        return agreement;
    }

    /**
     * agreement must not be null, because its title is read at once; that title replaces any title
     * set from XML.
     */
    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
        agreementName.setText(agreement.getTitle());
    }
}
