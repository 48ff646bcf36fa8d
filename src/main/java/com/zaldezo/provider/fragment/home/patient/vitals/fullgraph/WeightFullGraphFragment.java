/*
 * Full weight graph screen that hides the intro header and names WeightFullGraphTabFragment as its
 * tab content class.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.view.View;

public class WeightFullGraphFragment extends FullGraphBaseFragment {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // This runs before the base onViewCreated, so introHeader must already be set when
      // onViewCreated starts.
      introHeader.setVisibility(View.GONE);
      super.onViewCreated(view, savedInstanceState);
   }

   @Override
   protected Class<? extends GraphTabFragment> getFragmentClass() {
      // The base class receives this class as the tab content to host.
      return WeightFullGraphTabFragment.class;
   }

   @Override
   protected String getSimpleClassName() {
      return "Weight Full Graph Screen";
   }
}
