/*
 * Fetches one fixed page of elements through the model, reusing a request whose code is set once
 * in the constructor, and passes the resulting list or the error text to the ElementListListener
 * view.
 */
package com.brivetor.hand.presenter2;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.hand.datasource.ElementListPresenter;
import com.brivetor.hand.listener.ElementListListener;
import com.brivetor.hand.presenter.ElementListContract;

import java.util.List;

public final class ElementPresenter extends BasePresenter<ElementListPresenter, ElementListListener>
        implements ElementListContract.Callback {
    private final PageRequest pageRequest = new PageRequest();

    public ElementPresenter(ElementListPresenter model) {
        super(model);
        pageRequest.setCode("mbhbw_rqtj");
    }

    public void loadElements() {
        this.model.fetchElements(pageRequest, this);

    }
    /**
     * Neither callback checks the view for null, so a view must be attached before the model
     * answers.
     */
    @Override
    public void onSuccess(List<ElementVo> elements) {
        ((ElementListListener)view).onElementsLoaded(elements);
    }

    @Override
    public void onError(String errmsg) {
        view.onElementError(errmsg);

    }
}
