/*
 * Binds the views of the activity_main layout to typed public final fields, so callers can use
 * each view without searching for it. Both inflate overloads create the hierarchy from
 * R.layout.activity_main and hand its root to bind, and bind can also be called on a root inflated
 * elsewhere. bind looks up each required id in a fixed order, stops at the first one it cannot
 * find and throws an exception naming that id. When all are found, it passes them with the root to
 * the private constructor. getRoot then returns that root, the LinearLayout that every other field
 * was found under.
 */
package com.calterel.nobet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calterel.nobet.R;
import com.calterel.nobet.ui.BadgeRoadLayout;

/**
 * Holding an instance means every required view was found, because bind is the only path to the
 * constructor. The fields refer to the views inside the hierarchy themselves, so a change made
 * through a field, such as new text, shows in that hierarchy.
 */
@SuppressWarnings("all")
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout, so the root element of activity_main has to be a
   * LinearLayout. It is private and reachable only through getRoot, unlike the public fields found
   * beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout badgesContainer;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final Button btnBlockApps;

  @NonNull
  public final Button btnChildInfo;

  @NonNull
  public final Button btnDeclareRelapse;

  @NonNull
  public final Button btnParentSpace;

  @NonNull
  public final Button btnPlayQuiz;

  @NonNull
  public final Button btnPlayQuizTab;

  @NonNull
  public final Button btnPlayTrainingTab;

  @NonNull
  public final Button btnSaveStake;

  @NonNull
  public final Button btnSelfDiagnosis;

  @NonNull
  public final LinearLayout cardChildManaged;

  @NonNull
  public final LinearLayout cardDailyQuiz;

  @NonNull
  public final LinearLayout cardDailyQuizTab;

  @NonNull
  public final LinearLayout cardNextLevel;

  @NonNull
  public final LinearLayout cardParentSpace;

  @NonNull
  public final LinearLayout cardTrainingQuiz;

  /**
   * Found by searching below the root rather than at it, so this is a LinearLayout inside the
   * hierarchy, separate from the one getRoot returns even though both have the same type.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final EditText etDailyStake;

  @NonNull
  public final ImageView ivFounder;

  @NonNull
  public final ImageView ivHeaderAvatar;

  @NonNull
  public final ImageView ivHomeYaam;

  @NonNull
  public final ImageView ivProgressYaam;

  @NonNull
  public final ProgressBar progressLevel;

  @NonNull
  public final LinearLayout progressionContainer;

  @NonNull
  public final ScrollView scrollContent;

  /**
   * The only field typed with a class from the app's own ui package. bind assigns the found view
   * into this type, so the view with id sectionBadges must be a BadgeRoadLayout or a subclass; any
   * other view class fails there with ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final BadgeRoadLayout sectionBadges;

  @NonNull
  public final LinearLayout sectionHome;

  @NonNull
  public final LinearLayout sectionProfile;

  @NonNull
  public final LinearLayout sectionProgress;

  @NonNull
  public final LinearLayout sectionQuiz;

  @NonNull
  public final TextView tvBadgeCount;

  @NonNull
  public final TextView tvBlockQuizStats;

  @NonNull
  public final TextView tvDailyQuote;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvEquivalence;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvNextLevel;

  @NonNull
  public final TextView tvProfileStats;

  @NonNull
  public final TextView tvProfileTitle;

  @NonNull
  public final TextView tvQuizCardStreak;

  @NonNull
  public final TextView tvQuizCardSubtitle;

  @NonNull
  public final TextView tvQuizTabStreak;

  @NonNull
  public final TextView tvQuizTabSubtitle;

  @NonNull
  public final TextView tvTitleBadge;

  @NonNull
  public final TextView tvTotalSaved;

  @NonNull
  public final TextView tvTrainingStatsTab;

  @NonNull
  public final TextView tvXp;

  /**
   * Private so that bind is its only caller. Many parameters share a type, 19 of them TextView, so
   * swapping two arguments in bind's call would still compile yet wire a field to the wrong view;
   * the argument list in bind has to keep the same order as this parameter list.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout badgesContainer,
      @NonNull BottomNavigationView bottomNav, @NonNull Button btnBlockApps,
      @NonNull Button btnChildInfo, @NonNull Button btnDeclareRelapse,
      @NonNull Button btnParentSpace, @NonNull Button btnPlayQuiz, @NonNull Button btnPlayQuizTab,
      @NonNull Button btnPlayTrainingTab, @NonNull Button btnSaveStake,
      @NonNull Button btnSelfDiagnosis, @NonNull LinearLayout cardChildManaged,
      @NonNull LinearLayout cardDailyQuiz, @NonNull LinearLayout cardDailyQuizTab,
      @NonNull LinearLayout cardNextLevel, @NonNull LinearLayout cardParentSpace,
      @NonNull LinearLayout cardTrainingQuiz, @NonNull LinearLayout contentRoot,
      @NonNull EditText etDailyStake, @NonNull ImageView ivFounder,
      @NonNull ImageView ivHeaderAvatar, @NonNull ImageView ivHomeYaam,
      @NonNull ImageView ivProgressYaam, @NonNull ProgressBar progressLevel,
      @NonNull LinearLayout progressionContainer, @NonNull ScrollView scrollContent,
      @NonNull BadgeRoadLayout sectionBadges, @NonNull LinearLayout sectionHome,
      @NonNull LinearLayout sectionProfile, @NonNull LinearLayout sectionProgress,
      @NonNull LinearLayout sectionQuiz, @NonNull TextView tvBadgeCount,
      @NonNull TextView tvBlockQuizStats, @NonNull TextView tvDailyQuote, @NonNull TextView tvDays,
      @NonNull TextView tvEquivalence, @NonNull TextView tvGreeting,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvLevel, @NonNull TextView tvNextLevel,
      @NonNull TextView tvProfileStats, @NonNull TextView tvProfileTitle,
      @NonNull TextView tvQuizCardStreak, @NonNull TextView tvQuizCardSubtitle,
      @NonNull TextView tvQuizTabStreak, @NonNull TextView tvQuizTabSubtitle,
      @NonNull TextView tvTitleBadge, @NonNull TextView tvTotalSaved,
      @NonNull TextView tvTrainingStatsTab, @NonNull TextView tvXp) {
    // Each parameter is stored as is, with no check here, because bind has already rejected every
    // null before calling.
    this.rootView = rootView;
    this.badgesContainer = badgesContainer;
    this.bottomNav = bottomNav;
    this.btnBlockApps = btnBlockApps;
    this.btnChildInfo = btnChildInfo;
    this.btnDeclareRelapse = btnDeclareRelapse;
    this.btnParentSpace = btnParentSpace;
    this.btnPlayQuiz = btnPlayQuiz;
    this.btnPlayQuizTab = btnPlayQuizTab;
    this.btnPlayTrainingTab = btnPlayTrainingTab;
    this.btnSaveStake = btnSaveStake;
    this.btnSelfDiagnosis = btnSelfDiagnosis;
    this.cardChildManaged = cardChildManaged;
    this.cardDailyQuiz = cardDailyQuiz;
    this.cardDailyQuizTab = cardDailyQuizTab;
    this.cardNextLevel = cardNextLevel;
    this.cardParentSpace = cardParentSpace;
    this.cardTrainingQuiz = cardTrainingQuiz;
    this.contentRoot = contentRoot;
    this.etDailyStake = etDailyStake;
    this.ivFounder = ivFounder;
    this.ivHeaderAvatar = ivHeaderAvatar;
    this.ivHomeYaam = ivHomeYaam;
    this.ivProgressYaam = ivProgressYaam;
    this.progressLevel = progressLevel;
    this.progressionContainer = progressionContainer;
    this.scrollContent = scrollContent;
    this.sectionBadges = sectionBadges;
    this.sectionHome = sectionHome;
    this.sectionProfile = sectionProfile;
    this.sectionProgress = sectionProgress;
    this.sectionQuiz = sectionQuiz;
    this.tvBadgeCount = tvBadgeCount;
    this.tvBlockQuizStats = tvBlockQuizStats;
    this.tvDailyQuote = tvDailyQuote;
    this.tvDays = tvDays;
    this.tvEquivalence = tvEquivalence;
    this.tvGreeting = tvGreeting;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvLevel = tvLevel;
    this.tvNextLevel = tvNextLevel;
    this.tvProfileStats = tvProfileStats;
    this.tvProfileTitle = tvProfileTitle;
    this.tvQuizCardStreak = tvQuizCardStreak;
    this.tvQuizCardSubtitle = tvQuizCardSubtitle;
    this.tvQuizTabStreak = tvQuizTabStreak;
    this.tvQuizTabSubtitle = tvQuizTabSubtitle;
    this.tvTitleBadge = tvTitleBadge;
    this.tvTotalSaved = tvTotalSaved;
    this.tvTrainingStatsTab = tvTrainingStatsTab;
    this.tvXp = tvXp;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout and gives back the same object bind
   * received, so callers can use LinearLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's layout_ attributes have no parent to build
   * layout params from, and the returned hierarchy is attached to nothing; whoever later adds
   * getRoot to a container supplies the params then.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root from its layout_
    // attributes, but always with attach false: with true, inflate would return parent instead of
    // the inflated root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done by hand after inflating; when attachToParent is true, parent must be
    // non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated tree goes through bind, so both inflate overloads get its checks and its
    // exception.
    return bind(root);
  }

  /**
   * Works on any view whose descendants include every id below, because the lookups search beneath
   * rootView and not rootView itself. bind neither inflates nor attaches anything, so it suits a
   * hierarchy that already exists; if any required id is absent, it throws.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception below.
    int id;
    // The labeled block gives every failed lookup a single exit: break leaves the block, skips the
    // return and falls through to the throw after it, with id still set to the lookup that failed.
    missingId: {
      id = R.id.badgesContainer;
      // findChildViewById is generic in its return type, so each assignment casts the found view
      // to the declared local type; a view with the right id but the wrong class throws
      // ClassCastException here rather than reaching the missing-view exception.
      LinearLayout badgesContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgesContainer == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnBlockApps;
      Button btnBlockApps = ViewBindings.findChildViewById(rootView, id);
      if (btnBlockApps == null) {
        break missingId;
      }

      id = R.id.btnChildInfo;
      Button btnChildInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnChildInfo == null) {
        break missingId;
      }

      id = R.id.btnDeclareRelapse;
      Button btnDeclareRelapse = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclareRelapse == null) {
        break missingId;
      }

      id = R.id.btnParentSpace;
      Button btnParentSpace = ViewBindings.findChildViewById(rootView, id);
      if (btnParentSpace == null) {
        break missingId;
      }

      id = R.id.btnPlayQuiz;
      Button btnPlayQuiz = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayQuiz == null) {
        break missingId;
      }

      id = R.id.btnPlayQuizTab;
      Button btnPlayQuizTab = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayQuizTab == null) {
        break missingId;
      }

      id = R.id.btnPlayTrainingTab;
      Button btnPlayTrainingTab = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayTrainingTab == null) {
        break missingId;
      }

      id = R.id.btnSaveStake;
      Button btnSaveStake = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveStake == null) {
        break missingId;
      }

      id = R.id.btnSelfDiagnosis;
      Button btnSelfDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (btnSelfDiagnosis == null) {
        break missingId;
      }

      id = R.id.cardChildManaged;
      LinearLayout cardChildManaged = ViewBindings.findChildViewById(rootView, id);
      if (cardChildManaged == null) {
        break missingId;
      }

      id = R.id.cardDailyQuiz;
      LinearLayout cardDailyQuiz = ViewBindings.findChildViewById(rootView, id);
      if (cardDailyQuiz == null) {
        break missingId;
      }

      id = R.id.cardDailyQuizTab;
      LinearLayout cardDailyQuizTab = ViewBindings.findChildViewById(rootView, id);
      if (cardDailyQuizTab == null) {
        break missingId;
      }

      id = R.id.cardNextLevel;
      LinearLayout cardNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (cardNextLevel == null) {
        break missingId;
      }

      id = R.id.cardParentSpace;
      LinearLayout cardParentSpace = ViewBindings.findChildViewById(rootView, id);
      if (cardParentSpace == null) {
        break missingId;
      }

      id = R.id.cardTrainingQuiz;
      LinearLayout cardTrainingQuiz = ViewBindings.findChildViewById(rootView, id);
      if (cardTrainingQuiz == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      LinearLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.etDailyStake;
      EditText etDailyStake = ViewBindings.findChildViewById(rootView, id);
      if (etDailyStake == null) {
        break missingId;
      }

      id = R.id.ivFounder;
      ImageView ivFounder = ViewBindings.findChildViewById(rootView, id);
      if (ivFounder == null) {
        break missingId;
      }

      id = R.id.ivHeaderAvatar;
      ImageView ivHeaderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.ivHomeYaam;
      ImageView ivHomeYaam = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeYaam == null) {
        break missingId;
      }

      id = R.id.ivProgressYaam;
      ImageView ivProgressYaam = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressYaam == null) {
        break missingId;
      }

      id = R.id.progressLevel;
      ProgressBar progressLevel = ViewBindings.findChildViewById(rootView, id);
      if (progressLevel == null) {
        break missingId;
      }

      id = R.id.progressionContainer;
      LinearLayout progressionContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressionContainer == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.sectionBadges;
      BadgeRoadLayout sectionBadges = ViewBindings.findChildViewById(rootView, id);
      if (sectionBadges == null) {
        break missingId;
      }

      id = R.id.sectionHome;
      LinearLayout sectionHome = ViewBindings.findChildViewById(rootView, id);
      if (sectionHome == null) {
        break missingId;
      }

      id = R.id.sectionProfile;
      LinearLayout sectionProfile = ViewBindings.findChildViewById(rootView, id);
      if (sectionProfile == null) {
        break missingId;
      }

      id = R.id.sectionProgress;
      LinearLayout sectionProgress = ViewBindings.findChildViewById(rootView, id);
      if (sectionProgress == null) {
        break missingId;
      }

      id = R.id.sectionQuiz;
      LinearLayout sectionQuiz = ViewBindings.findChildViewById(rootView, id);
      if (sectionQuiz == null) {
        break missingId;
      }

      id = R.id.tvBadgeCount;
      TextView tvBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeCount == null) {
        break missingId;
      }

      id = R.id.tvBlockQuizStats;
      TextView tvBlockQuizStats = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockQuizStats == null) {
        break missingId;
      }

      id = R.id.tvDailyQuote;
      TextView tvDailyQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyQuote == null) {
        break missingId;
      }

      // Lookups run in field order and only the first failure is reported. If the layout lacked
      // both tvDays and tvXp, id would be R.id.tvDays when this break runs, the message would name
      // the tvDays id and tvXp would never be searched, so supplying one missing view can reveal
      // the next on the following run.
      id = R.id.tvDays;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvEquivalence;
      TextView tvEquivalence = ViewBindings.findChildViewById(rootView, id);
      if (tvEquivalence == null) {
        break missingId;
      }

      id = R.id.tvGreeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvNextLevel;
      TextView tvNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextLevel == null) {
        break missingId;
      }

      id = R.id.tvProfileStats;
      TextView tvProfileStats = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileStats == null) {
        break missingId;
      }

      id = R.id.tvProfileTitle;
      TextView tvProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileTitle == null) {
        break missingId;
      }

      id = R.id.tvQuizCardStreak;
      TextView tvQuizCardStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizCardStreak == null) {
        break missingId;
      }

      id = R.id.tvQuizCardSubtitle;
      TextView tvQuizCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizCardSubtitle == null) {
        break missingId;
      }

      id = R.id.tvQuizTabStreak;
      TextView tvQuizTabStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizTabStreak == null) {
        break missingId;
      }

      id = R.id.tvQuizTabSubtitle;
      TextView tvQuizTabSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizTabSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitleBadge;
      TextView tvTitleBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBadge == null) {
        break missingId;
      }

      id = R.id.tvTotalSaved;
      TextView tvTotalSaved = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSaved == null) {
        break missingId;
      }

      id = R.id.tvTrainingStatsTab;
      TextView tvTrainingStatsTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingStatsTab == null) {
        break missingId;
      }

      // The last lookup; getting past this check means every required view was found.
      id = R.id.tvXp;
      TextView tvXp = ViewBindings.findChildViewById(rootView, id);
      if (tvXp == null) {
        break missingId;
      }

      // The cast is checked only at runtime, so a rootView that is not a LinearLayout fails here
      // with ClassCastException even after all lookups succeeded. The arguments follow the
      // constructor's parameter order exactly.
      return new ActivityMainBinding((LinearLayout) rootView, badgesContainer, bottomNav,
          btnBlockApps, btnChildInfo, btnDeclareRelapse, btnParentSpace, btnPlayQuiz,
          btnPlayQuizTab, btnPlayTrainingTab, btnSaveStake, btnSelfDiagnosis, cardChildManaged,
          cardDailyQuiz, cardDailyQuizTab, cardNextLevel, cardParentSpace, cardTrainingQuiz,
          contentRoot, etDailyStake, ivFounder, ivHeaderAvatar, ivHomeYaam, ivProgressYaam,
          progressLevel, progressionContainer, scrollContent, sectionBadges, sectionHome,
          sectionProfile, sectionProgress, sectionQuiz, tvBadgeCount, tvBlockQuizStats,
          tvDailyQuote, tvDays, tvEquivalence, tvGreeting, tvHeaderTitle, tvLevel, tvNextLevel,
          tvProfileStats, tvProfileTitle, tvQuizCardStreak, tvQuizCardSubtitle, tvQuizTabStreak,
          tvQuizTabSubtitle, tvTitleBadge, tvTotalSaved, tvTrainingStatsTab, tvXp);
    }
    // This line is reached only through a break, so id holds the lookup that failed.
    // getResourceName gives the form package:type/entry, for example
    // com.calterel.nobet:id/tvXp.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message is the fixed prefix, ending in a space,
    // followed directly by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
