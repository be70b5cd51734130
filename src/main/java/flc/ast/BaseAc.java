package flc.ast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.reflect.ParameterizedType;

/**
 * Base of the app's activities: shows the layout that onCreate() returns, binds it into
 * mDataBinding, then calls initView and initData. View clicks arrive in onClickCallback and
 * adapter item clicks in onItemClickCallback.
 */
public abstract class BaseAc<DB> extends AppCompatActivity implements View.OnClickListener, OnItemClickListener {

    protected DB mDataBinding;
    protected AppCompatActivity mContext;
    private Dialog mDialog;

    /**
     * This no-argument overload returns the layout id. It is separate from the lifecycle
     * onCreate(Bundle).
     */
    public abstract int onCreate();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(onCreate());
        // The first child of the content frame is the root of the layout just set, which is the
        // view the binding expects.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // getClass() is the concrete subclass; bind climbs up from there to find the binding type.
        mDataBinding = bind(getClass(), root);
        // initView runs after binding, so mDataBinding can be used there and in initData.
        initView();
        initData();
    }

    /** Calls the static bind(View) of the binding class given as BaseAc's type argument. */
    @SuppressWarnings("unchecked")
    static <DB> DB bind(Class<?> cls, View root) {
        // The first parameterized superclass met must be BaseAc<Binding>, because argument 0 is
        // taken as the binding class. A raw subclass makes the loop run off the top of the
        // hierarchy.
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
        }
        Class<?> binding = (Class<?>) ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // bind(View) is static, so the receiver is null. A binding class without that method
            // ends in IllegalStateException.
            return (DB) binding.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    public void onClickCallback(View v) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        onItemClickCallback(adapter, view, position);
    }

    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Shows a modal message dialog, replacing the one already shown. */
    public void showDialog(String msg) {
        // Dismissing first keeps at most one dialog tracked in mDialog.
        dismissDialog();
        // The dialog cannot be cancelled, so only dismissDialog closes it.
        mDialog = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false).show();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /** Ad slot: this build shows no ads. */
    protected void getStartEvent1(View container) {
    }

    /** Ad slot: this build shows no ads. */
    protected void getStartEvent5(View container) {
    }
}
