/*
 * Shows the category list screen: it inflates the layout, wraps its item container in a
 * ButtonsListView driven by a CategoryListController, and turns the add button into a name dialog.
 * The controller gets bus events only while the fragment is started. A new name leaves this screen
 * as an AddNewCategoryRequestMessage for CategoryListModel, and no list is changed here.
 */
package ru.syrotix.callibrimotionassistant.categorylist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.britedex.customcontrols.button_list.ButtonsListView;
import com.britedex.customcontrols.popup_edit.PopupEditControl;
import com.britedex.customcontrols.popup_edit.PopupEditOnOkCallback;

import org.greenrobot.eventbus.EventBus;

import ru.syrotix.callibrimotionassistant.R;
import ru.syrotix.callibrimotionassistant.categorylist.messages.AddNewCategoryRequestMessage;

public final class CategoryListFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);

        ButtonsListView categoryListView = new ButtonsListView(
            getContext(), view.findViewById(R.id.categoryItemContainer));

        // A new controller is made each time the view is created; onStart registers whichever
        // instance is current.
        mCategoryListController = new CategoryListController(getActivity(), categoryListView);

        Button addCategotyButton = view.findViewById(R.id.addCategotyButton);
        addCategotyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onAddCategoryButtonClicked();
            }
        });

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(mCategoryListController);
    }

    @Override
    public void onStop()
    {
        // Unregistering before super.onStop stops list updates and category navigation while the
        // fragment is not visible.
        EventBus.getDefault().unregister(mCategoryListController);
        super.onStop();
    }

    private void onAddCategoryButtonClicked()
    {
        PopupEditControl dialog = new PopupEditControl(
            getActivity(), getString(R.string.new_category_title),
            getString(R.string.enter_new_category_name), getString(R.string.default_category_name));

        dialog.show(new PopupEditOnOkCallback()
        {
            @Override
            public void onClosedWithOk(final String text)
            {
                // The anonymous message captures the dialog text; CategoryListModel adds the
                // category on a background thread and posts the new list back.
                EventBus.getDefault().post(new AddNewCategoryRequestMessage()
                {
                    @Override
                    public String newCategoryName()
                    {
                        return text;
                    }
                });
            }
        });
    }

    //region [private fields]

    private CategoryListController mCategoryListController;

    //endregion
}
