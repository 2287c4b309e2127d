/*
 * Runs one quiz session. readData loads the test named by the "Jsonname" extra from assets through
 * Gson, and setData builds a checkbox row per answer, each with a "%s" gap filled by its letter
 * when checked. The Answer button grades every answer position of the current question against
 * mCorrectAnswers and adds mistakes to mWrong; setDataWithRight then reveals green or red marks
 * row by row on a Timer. Next moves on or, after the last question, opens ResultActivity with the
 * counts and a mark, while AnswerClickListener shares mTextAnswers and mCheckedAnswers, and an ad
 * banner and a bound FocusService follow the activity's lifecycle.
 */
package com.am.grammarquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.adlib.FocusService;
import com.am.adlib.ITAdMob;
import com.am.adlib.ads.banner.ITAd;
import com.am.substrate.Substrate;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionActivity extends Activity {

    private String mTestname;
    /**
     * Name of the assets file readData opens; mTestname is only passed on to ResultActivity.
     */
    private String mJsonname;
    private QuestionSource mQuestionSource;
    private List<Question> mQList;

    /**
     * Zero-based. It is an Integer, so comparisons with an int unbox it.
     */
    private Integer mCurrentQuestion; //index of current question
    private LinearLayout mAnswersList;

    private LayoutInflater mInflater;

    private Button mAnswerBtn;
    /**
     * Package-private, like mTextAnswers and mCheckedAnswers, so AnswerClickListener and
     * AnswerRevealRunnable reach them through the activity.
     */
    Button mNextBtn;
    /**
     * Copied from the current question; 0 means picking one answer unchecks the rest.
     */
    private Integer mAllowMultiple;
    private List<String> mLetterInsert;

    private CheckBox mChkBox;

    List<String> mTextAnswers;
    /**
     * Positions of the current question's checked answers; setData clears it and grading reads it.
     */
    List<Integer> mCheckedAnswers;
    private List<Integer> mCorrectAnswers;

    private List<String> mLetterAlternative;

    /**
     * Holds both correctly checked and correctly left unchecked positions. Only contains() reads
     * it, so a repeated entry changes nothing.
     */
    private List<Integer> mUserRightAns;  //верные варианты ответа после проверки
    private int mTotal;  //кол-во всех возможных вариантов ответов во всех вопросах
    private int mWrong;  //кол-во неправильных ответов

    /**
     * Ascending bounds on mWrong, read by getMark; up to nine entries are used.
     */
    private List<Integer> mMarksRange; //relation wrong answers - final mark

    private ITAd mITAd;

    /**
     * Runs the staggered reveal tasks; onDestroy cancels it.
     */
    private Timer mTimer;

    // start for ads
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };
    // finish for ads

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // start substrate usage
        Substrate substrate = new Substrate(this, R.layout.quest);
        substrate.getAppScreen();
        // start for ads
        ViewGroup adPlace = substrate.getAdPlace();
        // finish for ads
        // finish substrate usage

        Intent intent = getIntent();
        mTestname = intent.getStringExtra("Testname");
        mJsonname = intent.getStringExtra("Jsonname");

        // Created before setData, which clears both lists.
        mCheckedAnswers = new ArrayList<Integer>();
        mUserRightAns =new ArrayList<Integer>();

        mAnswersList = (LinearLayout) findViewById(R.id.listAnswers);

        mAnswerBtn = (Button) findViewById(R.id.btnAnswer);
        mNextBtn = (Button) findViewById(R.id.btnNext);

        mTimer = new Timer();

        // readData fills mQList and mMarksRange. On an IOException it only logs, so mQList stays
        // null and the loop below throws.
        readData();
        mCurrentQuestion = 0;
        mWrong = 0;


        mInflater = this.getLayoutInflater();
        mTotal = 0;
        // Grading counts each answer position, so mTotal is the most mistakes possible; e.g.
        // questions with 3 and 4 answers give 7.
        for(int i = 0; i<mQList.size(); i++){
            mTotal += mQList.get(i).getTextAnswers().size();
        }


        setData(mCurrentQuestion); //1st question

        mAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden until setData shows it again, so one question cannot be
                // graded twice and have its mistakes counted twice in mWrong.
                mAnswerBtn.setVisibility(View.GONE);
                // QUESTIONS VOCABULARY
                // mCorrectAnswers – different answers that can be true for individual question
                // mUserRightAns – answers the user got right (correct ones checked, wrong ones left unchecked)
                // mWrong – number of answers the user got wrong

                // for each possible answer
                for (int i = 0; i<mTextAnswers.size(); i++){
                    // Example: four answers, mCorrectAnswers [1], checked [1, 2]. Position 2 is
                    // checked but not correct, so mWrong rises by 1, and positions 0, 1 and 3 go
                    // into mUserRightAns.
                    if(!mCorrectAnswers.contains(i) && mCheckedAnswers.contains(i)  //если ответ вообще не один из правильных но юзер отметил его, обнаруживает ошибку
                            || !mCheckedAnswers.contains(i) && mCorrectAnswers.contains(i)){ //если ответ один из правильных но юзер не отметил его, обнаруживает ошибку
                        mWrong++;
                    }else{mUserRightAns.add(i); } //если ответ один из правильных и  отмечен юзером -> добавляем его в правильные ответы пользователя

                    if(!mCorrectAnswers.contains(i) && !mCheckedAnswers.contains(i)){//если ответ вообще не один из правильных и  неотмечен юзером
                        mUserRightAns.add(i);
                    }

                }
                setDataWithRight(); //shows rights answers
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnswerBtn.setVisibility(View.VISIBLE);
                mNextBtn.setVisibility(View.GONE);
                // Example: with 5 questions the last index is 4, so Next pressed on index 4 goes
                // to the results branch.
                if(mCurrentQuestion != mQList.size()-1)  //если есть еще вопросы в списке (т.е. номер текущего меньше чем размер, после идет индекс 2й с конца)
                {
                    mCurrentQuestion++;
                    setData(mCurrentQuestion);
                    mAnswerBtn.setVisibility(View.VISIBLE);
                    mNextBtn.setVisibility(View.GONE);
                    // purge only drops cancelled tasks from the queue; it does not stop pending
                    // reveals.
                    mTimer.purge();
                }else { //если кнопка Next была нажата на последнем вопросе
                    mAnswerBtn.setVisibility(View.GONE);
                    mNextBtn.setVisibility(View.GONE);
                    mTimer.purge();


                    Intent resultsScreen = new Intent(getApplicationContext(), ResultActivity.class);
                    // The counts are passed as strings, along with the mark text from getMark.
                    resultsScreen.putExtra("Wrong", Integer.valueOf(mWrong).toString());
                    resultsScreen.putExtra("Total", Integer.valueOf(mTotal).toString());
                    resultsScreen.putExtra("Mark",getMark(mWrong));
                    resultsScreen.putExtra("Testname",mTestname);
                    startActivity(resultsScreen);
                    // finish removes the quiz from the back stack, so Back from the results screen
                    // does not return to it.
                    finish();
                }

            }
        });


        // start for ads
        ITAdMob adMob = ITAdMob.start(this);
        // The banner loads into the container the Substrate supplied.
        mITAd = adMob.loadITAd(adPlace);
        mITAd.start();
        // finish for ads

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_quiz_main, menu);
        return true;
    }

    /**
     * Метод обработки полученных данных: читает тест из JSON-файла в assets
     * и заполняет список вопросов и шкалу оценок
     */
    public void readData() {
        AssetManager assetManager = getAssets();
        // try-with-resources closes the stream even when reading fails.
        try (InputStream inputStream = assetManager.open(mJsonname)) {
            //Читаем в JSON формат из папки assets в строку, далее из строки в класс

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                bytes.write(buffer, 0, bytesRead);
            }
            // decode once so multi-byte characters split between reads stay intact
            String json = bytes.toString();

            Gson gson = new Gson();

            // Gson matches JSON keys to field names as written, so the file's keys are mQuestions,
            // mMarksRange, mTextAnswers and so on.
            mQuestionSource = gson.fromJson(json, QuestionSource.class);
            mQList = mQuestionSource.getmQuestions();
            mMarksRange = mQuestionSource.getmMarksRange();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }





    /**
     * Shows question id (zero-based), shows Answer, hides Next and resets all per-question state.
     * It then builds one row per answer in mAnswersList, where row i holds answer i; removeChecked
     * and setDataWithRight rely on that through getChildAt(i).
     */
    public void setData(int id) {
        mAnswerBtn.setVisibility(View.VISIBLE);
        mNextBtn.setVisibility(View.GONE);

        Question q = mQList.get(id);

        //question label, "question № ... out of ..."
        TextView questNo = (TextView) findViewById(R.id.questionNo);
        // Example: id 0 with 12 questions shows 1 and 12 around the out_of text.
        String numq = "<font size=\"14\" color=\"#0174DF\" ><i>" + getString(R.string.question) +" "+ (id +1 ) + "  " + getString(R.string.out_of) + "  " + mQList.size()+"</i></font>";
        CharSequence numText = Html.fromHtml(numq);
        questNo.setText(numText);


        //question text
        TextView questText = (TextView) findViewById(R.id.questionText);
        String sp ="<font size=\"16\" color=\"#0174DF\" ><i>" + q.getTextQuestion() +"</i></font>";
        CharSequence cText = Html.fromHtml(sp);
        questText.setText(cText);

        mTextAnswers = q.getTextAnswers();
        mCorrectAnswers = q.getCorrectAnswers();
        mAllowMultiple = q.getAllowMultiple();

        // Clearing here keeps grading to the current question's choices.
        mCheckedAnswers.clear();
        mUserRightAns.clear();

        mLetterInsert = q.getmLetterInsert();
        mLetterAlternative = q.getmLetterAlternative();

        //clear old list at first
        mAnswersList.removeAllViews();

        //load all possible checkboxes from source
        for (int i = 0; i < mTextAnswers.size(); i++) {
            // Both letter lists need at least as many entries as mTextAnswers, or get(i) throws.
            final String letter = mLetterInsert.get(i).toUpperCase();
            final String altLetter = mLetterAlternative.get(i).toUpperCase();
            // k and the letters are final copies, so the listeners below capture this row's
            // values.
            final int k = i;
            final View v = mInflater.inflate(R.layout.list_item, null, false);
            mAnswersList.addView(v);

            CheckBox chkBox = (CheckBox) v.findViewById(R.id.answerCheckBox);

            // Adds 10dp of left padding in pixels. The whole sum is cast, e.g. left padding 0 and
            // density 1.5 give (int)15.5 = 15.
            float scale = getResources().getDisplayMetrics().density;
            chkBox.setPadding((int)
                            (chkBox.getPaddingLeft()+
                                    (10*scale + 0.5f)),
                    chkBox.getPaddingTop(),
                    chkBox.getPaddingRight(),
                    chkBox.getPaddingBottom());
            chkBox.setGravity(Gravity.CENTER_VERTICAL);


            // Example: "b%sy" shows as "b_y" until the box is checked.
            cText = Html.fromHtml("<font size=\"14\" color=\"#0174DF\" ><i>" + mTextAnswers.get(i).replace("%s", "_") + "</i></font>");
            chkBox.setText(cText);

            if (mCheckedAnswers.contains(i)){
                chkBox.setChecked(true);
            }

            // set checked changelistener
            chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Single choice: the list is cleared and the other boxes unchecked before
                        // k is added, so only k remains. Each of those unchecks lands in the else
                        // branch below, which only resets text.
                        if (mAllowMultiple == 0) {
                            mCheckedAnswers.clear();
                            removeChecked(k);
                        }
                        mCheckedAnswers.add(k);

                        String answer = mTextAnswers.get(k);

                        String sp ="<i><font size=\"14\" color=\"#0174DF\" >" + answer.replace("%s", letter) + "</font></i>";
                        CharSequence chkText = Html.fromHtml(sp);
                        buttonView.setText(chkText);

                    } else {
                        String answer = mTextAnswers.get(k);

                        String sp ="<i><font size=\"14\" color=\"#0174DF\" >" + answer.replace("%s", "_") + "</font></i>";
                        CharSequence cText = Html.fromHtml(sp);
                        buttonView.setText(cText);
                    }
                }
            });

            // check only when it's clicked
            chkBox.setOnClickListener(new AnswerClickListener(this, chkBox, k, letter));


        }
    }

    /**
     * Unchecks every row except checked. setChecked(false) on an unchecked box changes nothing and
     * fires no listener.
     */
    public void removeChecked(int checked) {
        for (int i = 0; i < mTextAnswers.size(); i++) {
            if (i != checked) {
                CheckBox chkBox = (CheckBox) mAnswersList.getChildAt(i).findViewById(R.id.answerCheckBox);
                chkBox.setChecked(false);
            }
        }
    }

    /**
     * Disables each row and schedules its reveal 500*i ms after the Answer press, e.g. four rows
     * at 0, 500, 1000 and 1500 ms. Timer tasks run on the Timer's thread, so each one posts its
     * view changes through a Handler created here on the UI thread.
     */
    public void setDataWithRight() { //show answers with right marks

        for (int i = 0; i < mTextAnswers.size(); i++) {
            View v = mAnswersList.getChildAt(i);
            final ImageView greenCheck = (ImageView) v.findViewById(R.id.greencheck);
            final ImageView redCircle = (ImageView) v.findViewById(R.id.redcircle);
            final CheckBox chkBox = (CheckBox) v.findViewById(R.id.answerCheckBox);
            final String letter = mLetterInsert.get(i).toUpperCase();
            final String altLetter = mLetterAlternative.get(i).toUpperCase();
            final int k = i;

            // Choices are frozen once graded.
            chkBox.setEnabled(false);
            //if answer is correct then insert right letter in right answer
            if (mUserRightAns.contains(i)) { // mUserRightAns – answers the user got right
                final Handler handler = new Handler();

                mTimer.schedule(new TimerTask() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                String answer = mTextAnswers.get(k);
                                // The answer must contain "%s", or indexOf gives -1 and
                                // subSequence throws; s1 is the text before the gap.
                                CharSequence s1 = answer.subSequence(0, answer.indexOf("%s"));


                                // A right answer left unchecked is one of the incorrect options,
                                // so its alternative letter is shown in green. A checked right
                                // answer keeps the letter its click set.
                                if (!mCheckedAnswers.contains(k)) { // mCheckedAnswers – all checked by user answers
                                    String sp = "<i><font size=\"14\" color=\"#0174DF\" >" + s1 + "</font></i>" + "<b><i><font size=\"16\" color=\"green\" >" + altLetter + "</font></i></b>" + "<i><font size=\"14\" color=\"#0174DF\" >" + answer.replace(s1 + "%s", "") + "</font></i>";
                                    CharSequence chkText = Html.fromHtml(sp);
                                    chkBox.setText(chkText);
                                }

                                greenCheck.setVisibility(View.VISIBLE);
                                redCircle.setVisibility(View.GONE);

                                // The last row has the longest delay, so Next appears only after
                                // every row is revealed.
                                if(k==(mTextAnswers.size() - 1))
                                    mNextBtn.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, 500*i);
            // else (if wrong mark wrong) show red circle and the letter in red
            } else {

                final Handler handler = new Handler();
                mTimer.schedule(new TimerTask() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                String answer = mTextAnswers.get(k);
                                CharSequence s1 = answer.subSequence(0, answer.indexOf("%s"));
                                String sp;
                                // Wrong and unchecked means a correct answer was missed, so its
                                // insert letter shows in red. Wrong and checked means an incorrect
                                // option was picked, so its alternative letter shows in red.
                                if(!mCheckedAnswers.contains(k)){
                                    sp = "<i><font size=\"14\" color=\"#0174DF\" >" + s1 + "</font></i>" + "<b><i><font size=\"16\" color=\"red\" >" + letter + "</font></i></b>" + "<i><font size=\"14\" color=\"#0174DF\" >" + answer.replace(s1 + "%s", "") + "</font></i>";
                                }else{
                                    sp = "<i><font size=\"14\" color=\"#0174DF\" >" + s1 + "</font></i>" + "<b><i><font size=\"16\" color=\"red\" >" + altLetter + "</font></i></b>" + "<i><font size=\"14\" color=\"#0174DF\" >" + answer.replace(s1 + "%s", "") + "</font></i>";
                                }
                                CharSequence chkText = Html.fromHtml(sp);
                                chkBox.setText(chkText);

                                greenCheck.setVisibility(View.GONE);
                                redCircle.setVisibility(View.VISIBLE);

                                if(k==(mTextAnswers.size() - 1))
                                    mNextBtn.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, 500*i);
            }
        }
    }


    /**
     * Back never leaves the quiz directly, since super is not called: Yes opens QuizMainActivity,
     * and No only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        // exit from test
        AlertDialog.Builder stopTestDialog = new AlertDialog.Builder(this);
        stopTestDialog.setTitle(R.string.quittest);
        stopTestDialog.setMessage(R.string.areyousure);

        stopTestDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent startScreen = new Intent(getApplicationContext(), QuizMainActivity.class);
                startActivity(startScreen);
            }
        });
        stopTestDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = stopTestDialog.create();
        alert.show();
    }


    /***
     * return final mark depending on the number of mistakes
     * @param wrong - num of wrong answers, Integer
     * @return mark, String
     *
     * the bounds for each mark come from mMarksRange
     */
    private String getMark(int wrong) {
        // Walks the bounds in order, and each mark covers [range(n), range(n+1)). Example with [0,
        // 1, 2, 4, 6, 8, 10, 12, 14]: wrong 3 falls in [2, 4) and gives "4", and wrong 15 gives
        // "1". A value below the first bound matches nothing and returns "".
        String res =  "";
        if(wrong >= mMarksRange.get(0) && wrong <mMarksRange.get(1))
            res = "5";
        else if(wrong >= mMarksRange.get(1) && wrong <mMarksRange.get(2))
            res = "5-";
        else if(wrong >= mMarksRange.get(2) && wrong <mMarksRange.get(3))
            res = "4";
        else if(wrong >= mMarksRange.get(3) && wrong <mMarksRange.get(4))
            res = "4-";
        else if(wrong >= mMarksRange.get(4) && wrong <mMarksRange.get(5))
            res = "3";
        else if(wrong >= mMarksRange.get(5) && wrong <mMarksRange.get(6))
            res = "3-";
        else if(wrong >= mMarksRange.get(6) && wrong <mMarksRange.get(7))
            res = "2";
        else if(wrong >= mMarksRange.get(7) && wrong <mMarksRange.get(8))
            res = "2-";
        else if(wrong >= mMarksRange.get(8))
            res = "1";

        return res;
    }

    @Override
    protected void onDestroy() {
        // Cancels pending reveal tasks so none post to a destroyed activity's views.
        mTimer.cancel();
        // start for ads
        if (mITAd != null) {
            mITAd.stop();
            mITAd = null;
        }
        // finish for ads
        super.onDestroy();
    }

    // start for ads
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the bindService in onStart.
        unbindService(mConnection);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, FocusService.class), mConnection, Context.BIND_AUTO_CREATE);
    }
    // finish for ads
}
