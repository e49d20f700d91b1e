/*
 * Shows a parental gate as a fragment: an addition question over two random digits, with three
 * answer buttons, exactly one of which is correct. onCreateView inflates the layout, looks up the
 * views, wires the click handlers and fills in the question. A tap on the correct answer calls the
 * success listener, while a wrong answer or a tap on the background calls the fail listener. Both
 * listeners must be set before the user taps, because the handlers call them without null checks.
 */
package br.com.belvizo.balboa.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.support.ZUFinder;

import java.util.Random;

/**
 * The layout needs parental_background, parental_container, two number text views and three option
 * buttons, or the lookups and listener setup fail.
 */
public class ZUParentalControl extends Fragment {

    private Button mFirstNumberButton,
             mSecondNumberButton,
             mThirdNumberButton;

    private TextView mFirstNumber,
              mSecondNumber;

    private View mView;

    /**
     * These are cleared in onDetach, so they must be set again after any reattach.
     */
    public ParentalControlListenerFail parentalControlListenerFail;
    public ParentalControlListenerSuccess parentalControlListenerSuccess;

    /**
     * Abstract classes with empty default methods, so a caller overrides only the callback it
     * needs.
     */
    public static abstract class ParentalControlListenerFail {
        public void onParentalControlFail(){}
    }

    public static abstract class ParentalControlListenerSuccess {
        public void onParentalControlSuccess(){}
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * must remain.
     */
    public ZUParentalControl() {
    }

    /**
     * Builds the question and places the correct answer on one of the three buttons at random.
     */
    private void setValues() {
        int number1, number2, correctAnswer, wrongAnswer1, wrongAnswer2;
        Random random = new Random();

        number1 = random.nextInt(10);
        // The second digit is redrawn until the sum is at most 9, keeping every answer a single
        // digit from 0 to 9; for example, 6 and 5 is rejected, and 6 and 3 gives 9.
        do {
            number2 = random.nextInt(10);
        } while (number1 + number2 > 9);

        correctAnswer = number1 + number2;

        mFirstNumber.setText(String.valueOf(number1));
        mSecondNumber.setText(String.valueOf(number2));

        int flag = random.nextInt(3);

        // Both loops always end, because at least eight digits differ from the correct answer and
        // from the first wrong one.
        do {
            wrongAnswer1 = random.nextInt(10);
        } while (wrongAnswer1 == correctAnswer);

        do {
            wrongAnswer2 = random.nextInt(10);
        } while (wrongAnswer2 == correctAnswer || wrongAnswer2 == wrongAnswer1);

        // flag picks the position of the correct answer; for example, 3 + 4 with flag 1 shows 7 on
        // the middle button and the two wrong digits on the outer buttons.
        switch (flag) {
            case 0:
                // The correct button gets the parental_bt_ok background and the wrong buttons get
                // parental_bt_error, matching their click handlers.
                mFirstNumberButton.setBackgroundResource(R.drawable.parental_bt_ok);
                mFirstNumberButton.setText(String.valueOf(correctAnswer));
                setOnClickCorrect(mFirstNumberButton);

                mSecondNumberButton.setBackgroundResource(R.drawable.parental_bt_error);
                mSecondNumberButton.setText(String.valueOf(wrongAnswer1));
                setOnClickWrong(mSecondNumberButton);

                mThirdNumberButton.setBackgroundResource(R.drawable.parental_bt_error);
                mThirdNumberButton.setText(String.valueOf(wrongAnswer2));
                setOnClickWrong(mThirdNumberButton);
                break;

            case 1:
                mFirstNumberButton.setBackgroundResource(R.drawable.parental_bt_error);
                mFirstNumberButton.setText(String.valueOf(wrongAnswer1));
                setOnClickWrong(mFirstNumberButton);

                mSecondNumberButton.setBackgroundResource(R.drawable.parental_bt_ok);
                mSecondNumberButton.setText(String.valueOf(correctAnswer));
                setOnClickCorrect(mSecondNumberButton);

                mThirdNumberButton.setBackgroundResource(R.drawable.parental_bt_error);
                mThirdNumberButton.setText(String.valueOf(wrongAnswer2));
                setOnClickWrong(mThirdNumberButton);
                break;

            case 2:
                mFirstNumberButton.setBackgroundResource(R.drawable.parental_bt_error);
                mFirstNumberButton.setText(String.valueOf(wrongAnswer1));
                setOnClickWrong(mFirstNumberButton);

                mSecondNumberButton.setBackgroundResource(R.drawable.parental_bt_error);
                mSecondNumberButton.setText(String.valueOf(wrongAnswer2));
                setOnClickWrong(mSecondNumberButton);

                mThirdNumberButton.setBackgroundResource(R.drawable.parental_bt_ok);
                mThirdNumberButton.setText(String.valueOf(correctAnswer));
                setOnClickCorrect(mThirdNumberButton);
                break;
        }
    }

    private void setupInterface() {
        ImageButton mBackground;

        // The views must be found before setValues runs, since it writes text and listeners into
        // them.
        mBackground = (ImageButton) mView.findViewById(R.id.parental_background);
        mFirstNumberButton = (Button) mView.findViewById(R.id.parental_control_firstOption);
        mSecondNumberButton = (Button) mView.findViewById(R.id.parental_control_secondOption);
        mThirdNumberButton = (Button) mView.findViewById(R.id.parental_control_thirdOption);

        mFirstNumber = (TextView) mView.findViewById(R.id.parental_control_firstNumber);
        mSecondNumber = (TextView) mView.findViewById(R.id.parental_control_secondNumber);

        setOnClickBackground(mBackground);
        setOnClickContainer();
        setValues();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without attaching, because the fragment manager attaches the
        // returned view.
        mView = layoutInflater.inflate(R.layout.parental_control, viewGroup, false);
        setupInterface();
        return mView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentalControlListenerSuccess = null;
        parentalControlListenerFail = null;
    }

    //Methods Set Listeners

    public void setOnClickBackground(ImageButton mBackground) {
        // A tap outside the question panel counts as a failure.
        mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentalControlListenerFail.onParentalControlFail();
            }
        });
    }

    /**
     * The container sits inside the background button, so its own click listener keeps taps on the
     * panel from counting as background taps.
     */
    public void setOnClickContainer() {
        RelativeLayout mContainer = ZUFinder.findViewById(
                mView, R.id.parental_container);
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // it's for prevent touches propagation
            }
        });
    }

    public void setOnClickCorrect(Button mCorrectButton) {
        mCorrectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A correct answer calls the success listener and then the fail listener, so both
                // must be non-null.
                parentalControlListenerSuccess.onParentalControlSuccess();
                parentalControlListenerFail.onParentalControlFail();
            }
        });
    }

    public void setOnClickWrong(Button mWrongButton) {
        mWrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any wrong option reports failure immediately, so there is no second try within
                // the same view.
                parentalControlListenerFail.onParentalControlFail();
            }
        });
    }

    //Methods Set Info

    public void setParentalControlListenerFail(ParentalControlListenerFail parentalControlListenerFail) {
        // Must be set before the view is shown to the user, since every button path calls this
        // listener.
        this.parentalControlListenerFail = parentalControlListenerFail;
    }

    public void setParentalControlListenerSuccess(ParentalControlListenerSuccess parentalControlListenerSuccess) {
        this.parentalControlListenerSuccess = parentalControlListenerSuccess;
    }
}
