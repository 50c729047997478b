/*
 * Dialog that checks the integrity of map archive files in the installation's data directory and
 * offers to delete the broken ones. The action button drives the flow by status: INITIAL_INFO
 * starts a worker thread, CHECKING_MCAS cancels it, and FINISHED does nothing. The worker scans
 * the files and posts progress to the UI thread. It then shows result dialogs and polls the
 * finished flag, and if restartPending is set it wakes the application init thread. onStart resets
 * the UI to the initial state each time the dialog is shown.
 */
package com.altevo.navigator.map;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.Core;
import com.altevo.navigator.Installation;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;
import unnamed.DialogAnswerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Check downloaded MCA files
 */
public class CheckMcasDlg extends AlertDialog {

	public enum Status { 
		INITIAL_INFO,
		CHECKING_MCAS,
		FINISHED,
	}
	
	public Installation installation;
	public Button actionButton;
	public TextView statusText;
	public ProgressBar progressBar;
	public ProgressBar spinner;
	
	public Status status;
	public ArrayList mcaFiles;
	public ArrayList brokenFiles;

	/**
	 * Each path that ends the dialog (back press, cancel or completion) clears this flag and wakes
	 * the application init thread, so the wake happens at most once per set.
	 */
	public boolean restartPending;
	
	public boolean cancelled;
	/**
	 * Volatile because the worker thread polls it while UI-thread listeners set it.
	 */
	public volatile boolean finished;
	public MapActivity mapActivity;
	
	/**
	 * Must be set before onCreate, which uses it to decide whether the delete button is shown.
	 */
	public boolean deletable;
	public static final int DEFAULT_STATE = 0;
	/**
	 * Engines are restarted after deletion only when this is set and at least one file was
	 * actually removed.
	 */
	public boolean shouldReload;
	
	public CheckMcasDlg(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public final void onBackPressed() {
		// Makes the worker loop stop before it checks the next file.
		cancelled = true;

		super.onBackPressed();
		
		if (restartPending) {
			restartPending = false;
			NavigatorApplication.app.wakeInitThread();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.check_mcas_dialog_content, null);
		
		setView(layout);
		
		setTitle(R.string.checkMcaFilesTitle);
		
		progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
		spinner = (ProgressBar) layout.findViewById(R.id.spinner_progress);
		spinner.setVisibility(View.GONE);
		statusText = (TextView) layout.findViewById(R.id.text);
		
		final Button deleteButton = (Button) layout.findViewById(R.id.deleteButton);
		deleteButton.setText(R.string.checkMcaFilesDelete);
		if (deletable) {
			deleteButton.setOnClickListener(new DialogAnswerListener(this, 3));
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		
		actionButton = (Button) layout.findViewById(R.id.actionButton);
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (status) {
				case INITIAL_INFO:
					progressBar.setVisibility(View.VISIBLE);					
					
					actionButton.setText(android.R.string.cancel);
					
					status = Status.CHECKING_MCAS;
					// While the check runs, back and outside touches cannot close the dialog; the
					// action button is the only way to cancel.
					setCancelable(false);
					cancelled = false;
					
					brokenFiles.clear();
					mcaFiles.clear();
					
					// get files into list
		    		if (installation.getDataDir().exists()) {
		    			
		    			// listFiles can return null; the list then stays empty because it was
		    			// cleared above.
		    			File[] files = installation.getDataDir().listFiles();
		    			if (files != null && files.length > 0) {
		    				mcaFiles = new ArrayList(Arrays.asList(files));
		    			}
		    			// Keeps only names that end in .mca and do not contain the other source's
		    			// marker: when isOsm is true, names containing _ta are dropped.
		    			String tableQuery = NavigatorApplication.app.isOsm()?"_ta":"_osm";
		    			for (int i = 0; i < mcaFiles.size(); i++) {
		    				// The i-- after remove keeps the index on the element that shifted
		    				// into slot i; for example, after removing index 2 of five, the new
		    				// index 2 is checked next.
		    				if (((File)mcaFiles.get(i)).getName().endsWith(".mca") && !((File)mcaFiles.get(i)).getName().contains(tableQuery))
		    					continue;
		    				else
		    					mcaFiles.remove(i--);
		    			}
		    		}
					
					progressBar.setMax(mcaFiles.size());
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {

							final Activity activity = mapActivity;
							
							// Cancellation is seen only between files, so the archive currently
							// being checked always finishes first.
							for (int i = 0; ((!cancelled) && (i < mcaFiles.size())) ; i++) {
								
								final String name = ((File)mcaFiles.get(i)).getName();
								// The progress shown is the number of files already checked, so
								// the bar shows size-1 while the last file is being checked.
								final int progress = i;
								
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										statusText.setText(name);
										progressBar.setProgress(progress);
									}
								});
								
								if (!Core.checkArchiveIntegrity(((File)mcaFiles.get(i)).getAbsolutePath())) {
									brokenFiles.add((File)mcaFiles.get(i));
								}
							}
							
							// A cancelled run skips the result dialogs and the wait loop, and
							// wakes the init thread here instead.
							if (cancelled) {
								if (restartPending) {
									restartPending = false;
									NavigatorApplication.app.wakeInitThread();
								}

								dismiss();
								return;
							}
							
							// check done
							finished = false;
							
							// change dialog UI and ask user for deletion
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									status = Status.FINISHED;
									if (brokenFiles.isEmpty()) {
										CommonDlgs.buildSimpleDialog(getContext(), 0, R.string.noBrokenMCA, 0, new OnClickListener() { 
											@Override
											public void onClick(DialogInterface dlg, int btn) {
												finished = true;
											}
										}).show();
										// The result dialog is shown on its own, so this dialog
										// closes at once; finished is set only when the user taps
										// the result's button.
										dismiss();
									} else {
										String fileNames = getContext().getString(R.string.nonFunctionalMCA) + " (";
										// Lists at most three names, separated by commas, and adds
										// ",..." if there are more; five broken files gives
										// (a,b,c,...).
										for (int i = 0; i < Math.min(brokenFiles.size(), 3); i++) {
											if (i > 0) {
												fileNames += ",";
											}
											fileNames += ((File)brokenFiles.get(i)).getName();
										}
										
										if (brokenFiles.size() > 3) {
											fileNames += ",...";
										}
										
										fileNames += ")";
										CommonDlgs.buildYesNoDialogText(getContext(), getContext().getString(R.string.deletion), fileNames, new CommonDlgs.onQuestionButton(){
											@Override
											public void onNegative() {
												dismiss();
												finished = true;
											}
											@Override
											public void onPositive() {
												// Yes, delete that files
												boolean success = true;
												boolean someSuccess = false;
												
												for (int i = 0; i < brokenFiles.size(); i++) {
													boolean fileSuccess = ((File)brokenFiles.get(i)).delete();
													// success stays true only if every delete worked,
													// and someSuccess becomes true if any one did.
													success &= fileSuccess;
													someSuccess |= fileSuccess;
												}
												
												final boolean anyDeleted = someSuccess;
												
												if (success) {
													// show dialog that all files were deleted
													CommonDlgs.buildSimpleDialog(getContext(), 0, R.string.successfullyDeleted, 0, new OnClickListener() {
														@Override
														public void onClick(DialogInterface dlg, int btn) {
															finished = true;
															dismiss();
															if (shouldReload && anyDeleted) {
																NavigatorApplication.app.restartEngines();
															}
														}
													}).show();
												} else {
													
													// show dialog that not all files were deleted
													CommonDlgs.buildErrorDialogWithListener(getContext(), R.string.someNotDeleted, new OnClickListener() { 
														@Override
														public void onClick(DialogInterface dlg, int btn) {
															finished = true;
															dismiss();
															if (shouldReload && anyDeleted) {
																NavigatorApplication.app.restartEngines();
															}
														}
													}).show();
												}
											}
											@Override
											public void onResult(boolean result) {
												// Like onNegative, this closes the dialog and
												// releases the waiting worker.
												dismiss();
												finished = true;
											}
										}).show();
									}
								}
							});
							
							// Polls every 500 ms until a result-dialog button sets finished; an
							// interrupt also ends the wait.
							while(!finished) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									break;
								}
							}
							
							if (restartPending) {
								restartPending = false;
								NavigatorApplication.app.wakeInitThread();
							}
						}
					}, "MF CheckMcasDlg::startCheckingMCAs").start();
					
					break;
				case CHECKING_MCAS:
					// Setting both flags stops the scan loop and lets any later wait exit at once,
					// while the spinner shows until the worker dismisses the dialog.
					cancelled = true;
					finished = true;
					spinner.setVisibility(View.VISIBLE);
					break;
				default:
					return;
				}
			}
		});

		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onStart() {
		// Runs on every show, so a reopened dialog starts again at INITIAL_INFO with the start
		// button.
		progressBar.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
		statusText.setText(R.string.checkMcaFilesInfo);
		status = Status.INITIAL_INFO;
		actionButton.setText(R.string.checkMcaFilesStart);
		setCancelable(true);
		
		super.onStart();
	}
}
