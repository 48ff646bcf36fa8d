package com.zaldezo.provider.mvvm.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Helper class to handle any transition in containerId frame
 * for activities
 *
 */
public class FragmentNavigator {

  /**
   * When true, commitFragment returns at once and nothing is shown.
   */
  private Boolean locked = false;
  protected final int containerId;
  protected final FragmentManager fragmentManager;
  /**
   * Each index has one back stack and one current fragment. currentIndex picks which pair every
   * method uses.
   */
  protected final Map<Integer, Stack<BaseFragment>> backStacks = new HashMap<>();
  protected Map<Integer, BaseFragment> currentFragments = new HashMap<>();
  protected int currentIndex = 0;
  protected int previousIndex;

  /**
   * Null is ignored. The locked flag is set before the fragment goes on top of the current stack.
   */
  public void pushToBackStack(BaseFragment f, boolean locked) {
    if (f != null) {
      AnalyticsTracker.instance.trackScreen(f.getSimpleClassName());
      f.setLocked(locked);
      getCurrentBackStack().push(f);
    }
  }

  /**
   * Animation 2 enters from the bottom with exit 0, so the outgoing fragment is not animated.
   */
  public void showFromBottom(BaseFragment fragment) {
    fragment.incomingAnimation = 2;
    showFragment(fragment, true, 2);
  }

  public void showWithAnimation(BaseFragment fragment) {
    fragment.incomingAnimation = fragment.getDefaultAnimation();
    showFragment(fragment, true, fragment.getDefaultAnimation());
  }

  /**
   * Always uses this navigator's own container and fragment manager. Any exception is printed and
   * swallowed.
   */
  public void showFragment(BaseFragment fragment, boolean locked, int animation) {
    try {
      fragment.incomingAnimation = animation;
      commitFragment(containerId, fragment, getCurrentFragment(), fragment.getClassName(), null, fragmentManager,
              locked, animation);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * The containerId and fragmentManager parameters shadow the fields; showFragment passes the
   * fields. The incoming fragment's previous fragment is currentlyShowing, not the value read into
   * current.
   */
  public synchronized void commitFragment(int containerId, BaseFragment fragment,
      BaseFragment currentlyShowing, String tag, Bundle bundle, FragmentManager fragmentManager,
      boolean locked, int animation) {
    if (this.locked) return;
    AnalyticsTracker.instance.trackScreen(fragment.getSimpleClassName());
    BaseFragment current = getCurrentFragment();
    final FragmentTransaction ft = fragmentManager.beginTransaction();
    applyTransition(ft, animation);
    // If a bundle has been passed for newly attached fragment, set the fragment to the provided bundle
    if (bundle != null) {
      fragment.setArguments(bundle);
    }

    fragment.setPreviousFragment(currentlyShowing);
    fragment.setLocked(locked);
    // If the fragment is being navigated to from another locked fragment,
    // store the currently visible fragment into back-stack for this new fragment
    tag = resolveTag(fragment, tag);
    // When leaving a locked fragment, the new fragment takes over its back stack. The outgoing
    // current is pushed so it can be popped back to. Both current and currentlyShowing must be
    // non-null.
    if ((currentlyShowing != null && current != null) && currentlyShowing.isLocked()) {
      fragment.setFragmentBackStack(currentlyShowing.getFragmentBackStack());
      restoreFragment(current);
    }
    // If a fragment has already been visible, hide it (default operational mode)
    if (current != null) {
      // The locked path applies ft.b to current. Otherwise ft.a is applied only if current is
      // added.
      if (currentlyShowing != null && currentlyShowing.isLocked()) {
        ft.hide(current);
      } else {
        if (current.isAdded()) {
          ft.hide(current);
        }
      }
    }
    // Attach the new fragment in place specified using containerId
    ft.add(containerId, fragment, tag);
    // The new fragment becomes current for the current index only after the transaction calls.
    ft.commitAllowingStateLoss();
    // Setting new fragment to be currently visible
    setCurrentFragment(fragment);
  }

  /**
   * Defaults to the fully qualified class name, so two instances of one class get the same tag.
   */
  protected String resolveTag(BaseFragment fragmentToUse, String previousTag) {
    String tag;// Defining a tag for the new fragment to be placed. The tag is solely based on the fully qualified classname
    // If a tag has already been provided, keep using that tag
    if (previousTag != null) {
      tag = previousTag;
    } else {
      tag = fragmentToUse.getClass().getName();
    }
    return tag;
  }

  private void applyTransition(FragmentTransaction ft, int animation) {
    // 0 and any unlisted value use anim_none for both enter and exit.
    switch (animation) {
      default:
        ft.setCustomAnimations(R.anim.anim_none, R.anim.anim_none);
        break;
      case 2:
        ft.setCustomAnimations(R.anim.anim_bottom_in, 0);
        break;
      case 1:
        ft.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out);
        break;
      case 3:
        ft.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_right_out);
        break;
      case 4:
        ft.setCustomAnimations(R.anim.anim_scalex_enter, R.anim.anim_scalex_exit);
        break;
      case 5:
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        break;
      case 6:
        ft.setCustomAnimations(R.anim.anim_none, R.anim.anim_out_top_to_bottom);
        break;
    }
  }

  static class TransitionMap {
    /**
     * Filled lazily on the first lookup. 4 has no reverse, and 5 is its own reverse.
     */
    static HashMap<Integer, Integer> transitions = new HashMap<>();

    // Pairs each transition with its reverse
    static void initTransitions() {
      transitions.put(3, 1);
      transitions.put(1, 3);

      transitions.put(2, 6);
      transitions.put(6, 2);

      transitions.put(5, 5);
    }

      /**
       * Example: 1 gives 3, 2 gives 6, 5 gives 5. 4, 0 and any unmapped value give 0.
       */
      public static Integer getOppositeTransition(int current) {
          Integer integer;
          if (transitions.keySet().isEmpty()) initTransitions();
          Integer transition = transitions.get(current);

          if (transition == null) {
              integer = 0;
          } else {
              integer = transition;
          }
          return integer;
      }
  }

  public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
    FragmentManager.enableDebugLogging(true);
  }

  public FragmentNavigator(FragmentManager smm) {
    // Uses R.id.frame_content as the container.
    this(smm, R.id.frame_content );
  }

  /**
   * Pops the top fragment of the current back stack and shows it in place of the current one
   */
  public BaseFragment popBackStack(int anim) {
    // Returns null and changes nothing when the current stack is empty. The popped fragment gets
    // ft.c if it is already added, otherwise ft.a with its class name as tag, and it becomes
    // current.
    if (!backStacks.isEmpty() && getCurrentBackStack() != null && !getCurrentBackStack().isEmpty()) {
      BaseFragment top = getCurrentBackStack().pop();
      if (top != null) {
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        applyTransition(ft, anim);
        BaseFragment current = getCurrentFragment();
        if (current != null && current.isAdded()) {
          ft.hide(current);
        }
        if (top.isAdded()) {
          ft.show(top);
        } else {
          ft.add(containerId, top, top.getClass().getName());
        }
        ft.commitAllowingStateLoss();
      }
      setCurrentFragment(top);
      return top;
    }
    return null;
  }

  /**
   * Transition 0 applies anim_none.
   */
  public boolean popFragment(BaseFragment toPop) {
    return popFragmentWithTransition(toPop, 0);
  }

  /**
   * Drops references only. No transaction runs, so fragments already held by the fragment manager
   * stay there.
   */
  public void clearAll(){
    backStacks.clear();
    currentFragments.clear();
  }

  /*
  This method removes the particular fragment from memory
   */
  public boolean removeFragment(BaseFragment toRemove, int anim) {
    boolean response = false;
    final FragmentTransaction ft = fragmentManager.beginTransaction();
    // TRANSIT_FRAGMENT_CLOSE
    ft.setTransition(8194);
    applyTransition(ft, anim);
    // Only one currentFragments entry pointing at this fragment is removed, and the back stacks
    // are untouched. Returns false for null or a fragment that is not added.
    if(toRemove!=null && toRemove.isAdded()) {
      currentFragments.values().remove(toRemove);
      ft.hide(toRemove);
      ft.commit();
      response = true;
    }
    return response;
  }
  /**
   * This method pops the particular fragment if present, from the top of the stack
   * by applying the provided animation at the time of reverting
   */
  public boolean popFragmentWithTransition(BaseFragment toPop, int anim) {
    boolean response = false;
    // Needs a non-empty current stack. An empty stack returns false even when toPop is current.
    if(backStacks.isEmpty() || getCurrentBackStack() == null ) return false;
    if (!getCurrentBackStack().isEmpty() || getCurrentBackStack().contains(toPop)) {
      // Hide the current one and show the fragment below it
      if (getCurrentBackStack().remove(toPop)) {
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        applyTransition(ft, anim );
        if (toPop.isAdded()) {
          hideView(toPop);
          ft.hide(toPop);
        }
        ft.commitAllowingStateLoss();
        response = true;
      } else if (toPop.equals(getCurrentFragment())) {
        BaseFragment previous = getCurrentBackStack().pop();
        if (previous != null) {
          final FragmentTransaction ft = fragmentManager.beginTransaction();
          applyTransition(ft, anim);
          if (toPop.isAdded()) {
            hideView(toPop);
            ft.hide(toPop);
          }

          if (previous.isAdded()) {
            ft.show(previous);
          } else {
            ft.add(containerId, previous, previous.getClass().getName());
          }
          ft.commitAllowingStateLoss();
          setCurrentFragment(previous);
          response = true;
        }
      }
    }
    return response;
  }

  public Map<Integer, BaseFragment> getFragmentMap() {
    return currentFragments;
  }

  public Stack<BaseFragment> getCurrentBackStack() {
    // Creates and stores an empty stack on first access for an index, so this never returns null.
    if(backStacks.get(currentIndex) == null){
      backStacks.put(currentIndex, new Stack<BaseFragment>());
      Log.d("getCurrentBackStack", " init new fragment stack at index - "+ currentIndex);
    }
    return backStacks.get(currentIndex);
  }

  public void restoreFragment(BaseFragment toAdd) {
    if (toAdd != null) {
      // Keeps the fragment's own locked flag.
      pushToBackStack(toAdd, toAdd.isLocked());
    }
  }

  public BaseFragment getCurrentFragment() {
    return currentFragments.get(currentIndex);
  }

  public void setCurrentFragment(BaseFragment fragment) {
    currentFragments.put(currentIndex, fragment);
  }

  public void navigateToRoot() {
    clearBackStackToRoot(0);
  }


  /**
   * An empty stack returns early, so the current fragment stays even if it is not the root.
   * Example: with stack [A, B, C] and D current, B and C are hidden and dropped, D is swapped for
   * A, and the stack is emptied, leaving A current.
   */
  public void clearBackStackToRoot(int oldFragmentTransition) {
    // Cover an awkward error, when backstack is found to be null or empty
    if(getCurrentBackStack() == null || getCurrentBackStack().isEmpty()) return;
 /* If the backstack contains more than one item i.e fragments that are waiting to be shown,
 *   Remove all the fragments and show the first one at the bottom
 */
    final FragmentTransaction ft = fragmentManager.beginTransaction();
    int count = 0;
    // For each non-first fragment in the backstack, set hide them
    for (Iterator<BaseFragment> iterator = getCurrentBackStack().iterator(); iterator.hasNext();) {
      BaseFragment fragment = iterator.next();
      if (count > 0) {
        if (fragment.isAdded()) {
          hideView(fragment);
          ft.hide(fragment);
        }
        iterator.remove();
      }
      count++;
    }
    ft.commitAllowingStateLoss();

    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    applyTransition(fragmentTransaction, oldFragmentTransition);
    final BaseFragment current = getCurrentFragment();
    // Always show the bottom most fragment
    BaseFragment root = getCurrentBackStack().get(0);
    if (!root.equals(current)) {
      if (current != null && current.isAdded()) {
        fragmentTransaction.hide(current);
      }
      if (root.isAdded()) {
        fragmentTransaction.show(root);
      } else {
        fragmentTransaction.add(containerId, root, root.getClass().getName());
      }
      setCurrentFragment(root);
      AnalyticsTracker.instance.trackScreen(root.getSimpleClassName());
    }
    fragmentTransaction.commitAllowingStateLoss();
    // The root is dropped from the stack too; it remains only as the current fragment.
    getCurrentBackStack().clear();
  }

  public void detachCurrent() {
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    final BaseFragment current = getCurrentFragment();
    if (current != null) {
      fragmentTransaction.detach(current);
    }
    fragmentTransaction.commitAllowingStateLoss();
  }
  public BaseFragment attachCurrent() {
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    final BaseFragment current = getCurrentFragment();
    if (current != null) {
      fragmentTransaction.attach(current);
    }
    fragmentTransaction.commitAllowingStateLoss();
    return  current;
  }

  public void replaceRoot(BaseFragment baseFragment, boolean locked, int animation) {

    // Cover an awkward error, when backstack is found to be null or empty
    if (getCurrentBackStack() != null && !getCurrentBackStack().isEmpty()) {
      // Remove every fragment waiting in the backstack
      final FragmentTransaction ft = fragmentManager.beginTransaction();
      // Every stacked fragment is hidden and dropped, root included.
      for (Iterator<BaseFragment> iterator = getCurrentBackStack().iterator(); iterator.hasNext(); ) {
        BaseFragment fragment = iterator.next();
          if (fragment.isAdded()) {
            hideView(fragment);
            ft.hide(fragment);
          }
          iterator.remove();
      }
      ft.commitAllowingStateLoss();
      getCurrentBackStack().clear();
    }

    // Make current operational fragment available to be replaced the next time any new fragment is pushed
    final BaseFragment current = getCurrentFragment();
    // Unlocking current and its previous fragment makes commitFragment take the unlocked path, so
    // current is not pushed onto the emptied stack.
    if(current !=null){
      current.setLocked(false);
      BaseFragment prev = current.getPreviousFragment();
      if(prev !=null){
        prev.setLocked(false);
      }
    }
    showFragment(baseFragment, locked, animation);

  }

  public BaseFragment popCurrent() {
    // Takes the top of the back stack, not the current fragment, and returns it even when
    // popFragment reports false. Returns null for an empty stack.
    BaseFragment current = peekBackStack();
    if (current != null) {
      popFragment(current);
    }
    return current;
  }

  private void hideView(BaseFragment fragment) {
    final View view = fragment.getView();
    // Does nothing when the fragment has no view yet.
    if (view != null) {
      ViewCompat.setTranslationZ(view, 0.0F);
      view.setVisibility(View.GONE);
    }
  }

  public BaseFragment peekBackStack() {
    Stack<BaseFragment> backStack = getCurrentBackStack();
    return backStack != null && !backStack.empty() ? backStack.peek() : null;
  }

  public void switchToIndex(int index) {
    // Only changes which stack and current fragment the other methods see, and no transaction
    // runs. The old index is kept in previousIndex.
    previousIndex = currentIndex;
    currentIndex = index;
  }

}
