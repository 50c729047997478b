package com.altevo.navigator.whatsnew;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionInflater;

import com.inmobi.ads.R;

public class IntroductionFragment extends Fragment
{
    /**
     * The next button relies on the declaration order of STEP: it walks the constants by ordinal,
     * so reordering or adding constants changes the sequence.
     */
    public static final int START_INDEX = 0;

    public STEP step = STEP.DOWNLOAD_APP; // declare field for storing actual step of introduction

    public ImageView imageView; // declare field for storing reference to ImageView
    public TextView titleView; // declare field for storing reference to TextView

    // onCreate is function metoda for creating new instance of introduction fragment
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Context context = requireContext(); // get context
        TransitionInflater inflater = TransitionInflater.from(context); // get transition inflater
        // Inflate the shared element transition and set it to be the shared element
        // enter transition of this fragment
        setSharedElementEnterTransition(inflater.inflateTransition(2132148224));
    }

    // onCreateView is function for creating view of the GUI of the introduction fragment
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = layoutInflater.inflate(2131558548, container, false); // inflate view from layout file

        // set onclick listener of exit introduction button
        ((Button)view.findViewById(R.id.skip_button)).setOnClickListener(v -> requireActivity().onBackPressed());

        // set onclick listener of next introduction button
        ((Button)view.findViewById(R.id.next_button)).setOnClickListener(v ->
        {
            STEP[] values = STEP.values(); // get all introduction steps
            // From REMOVE_WARNING, ordinal 3, the next index is 4, which equals values.length, so
            // the next press leaves the introduction instead of advancing.
            int nextStepIndex = step.ordinal() + 1;
            // if actual step is last step
            if (nextStepIndex >= values.length)
                requireActivity().onBackPressed(); // directly exit introduction
            else
                step = values[nextStepIndex]; // set next introduction step
        });

        imageView = (ImageView)view.findViewById(R.id.intro_image_view); // get and store reference to image view
        titleView = (TextView)view.findViewById(R.id.intro_title); // get and store reference to title view

        return view;
    }

    // onViewCreated is function called when view was already created
    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        // This local is the R.id.auto view, not the imageView field set in onCreateView.
        ImageView imageView = view.findViewById(R.id.auto); // get and store reference to transition ImageView
        // The shared element transition pairs this view with the view carrying the same transition
        // name in the other fragment, so "auto_image" must match there.
        ViewCompat.setTransitionName(imageView, "auto_image"); // set transition name
    }

    public enum STEP {DOWNLOAD_APP, CONNECT, LAUNCH, REMOVE_WARNING}
}
