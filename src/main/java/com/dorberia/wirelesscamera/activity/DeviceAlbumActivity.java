/*
 * Shows one camera item at a time from a list read out of the private file "parce". The user can
 * page through photos and videos, rate them with five stars, attach or remove tags, request
 * full-size files, and download, share or delete the current item. initView loads the list and
 * builds parallel per-item lists in initAlbumDataList. It then hosts an AlbumFragment whose page
 * changes move selectIndex, and actions on the current item read their data at that index.
 * Requests go through DeviceViewModel and UserViewModel, and their LiveData observers update the
 * screen and the local data; after a successful change they send a local picture-change broadcast.
 * Video downloads run under the tag "VideoActivity", which onDestroy cancels.
 */
package com.dorberia.wirelesscamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.SpinerAdapter;
import com.dorberia.wirelesscamera.adapter.TagsAdapter;
import com.dorberia.wirelesscamera.dialog.AttributeDialog;
import com.dorberia.wirelesscamera.dialog.DownloadVideoDialog;
import com.dorberia.wirelesscamera.dialog.MoreDialog;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.api.ApiClient;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.AddTagBean;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.ContentData;
import com.dorberia.wirelesscamera.http.bean.TagBean;
import com.dorberia.wirelesscamera.http.bean.TagContentData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.DeviceUtils;
import com.dorberia.wirelesscamera.util.DownloadImageUtil;
import com.dorberia.wirelesscamera.util.FileUtils;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.handler.BaseHandler;
import com.dorberia.wirelesscamera.widget.SpinerPopWindow;
import com.evlevia.easyretrofit.download.DownLoadBackListener;
import com.evlevia.easyretrofit.download.DownLoadManager;
import com.evlevia.easyretrofit.download.db.DownLoadEntity;
import com.mivinor.zlbum.ui.AlbumFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DeviceAlbumActivity extends BaseActivity{

    @BindView(R.id.common_main_bar_rl)
    RelativeLayout commonMainBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.image_play)
    ImageView imagePlay;
    @BindView(R.id.image_arrow)
    ImageView image_arrow;
    @BindView(R.id.layout_tag)
    LinearLayout layout_tag;
    @BindView(R.id.recycler_tag)
    RecyclerView recycler_tag;
    @BindView(R.id.edit_tag)
    EditText edit_tag;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @BindView(R.id.image_arrow_left)
    ImageView image_arrow_left;
    @BindView(R.id.image_arrow_right)
    ImageView image_arrow_right;

    @BindView(R.id.check_start1)
    TextView check_start1;
    @BindView(R.id.check_start2)
    TextView check_start2;
    @BindView(R.id.check_start3)
    TextView check_start3;
    @BindView(R.id.check_start4)
    TextView check_start4;
    @BindView(R.id.check_start5)
    TextView check_start5;
    @BindView(R.id.image_hd)
    ImageView image_hd;

    /**
     * Shows the tags of the current item in a two-column grid; a child click on a tag asks whether
     * to delete it.
     */
    private TagsAdapter tagsAdapter;
    private AlbumFragment mAlbumView;

    private DownloadVideoDialog downloadVideoDialog;
    private AttributeDialog attributeDialog;
    private MoreDialog moreDialog;
    private TipDialog tipDialog;
    /**
     * Session token from MyApplication, passed along with the device requests for deleting,
     * rating, tagging and fetching full images.
     */
    private String token;
    private String latitude;
    private String longitude;
    private String firmwareVersion;
    private String brandNumber;

    private SpinerPopWindow mSpinerPopWindow;
    private SpinerAdapter spinerAdapter;

    private DeviceViewModel deviceViewModel;
    private UserViewModel userViewModel;
    /**
     * Id of the current item. initView and onPageChanged set it together with selectIndex, and the
     * tag, delete and video full-image requests send it.
     */
    private String pictureId;
    /**
     * Message codes that MyHandler switches on; they only pick which toast is shown.
     */
    private final int LOAD_PICTURE_SUCC = 0;
    private final int LOAD_PICTURE_FAIL = 1;
    private DownloadImageUtil downloadImageUtil;
    private File cacheFile;
    /**
     * Source list for the screen; loadParce leaves it null when reading fails. initAlbumDataList
     * fills the eleven lists below from it, each with one entry per item at the same index.
     */
    private ArrayList<ContentData> contentDataList = null;
    private ArrayList<String> pictureIdList = null;
    private ArrayList<Integer> pictureTypeList = null;
    private ArrayList<String> smallImageDataList = null;
    private ArrayList<String> largeImageDataList = null;
    private ArrayList<String> nameDataList = null;
    private ArrayList<Integer> hasFullImageList = null;
    private ArrayList<String> smallVideoDataList = null;
    private ArrayList<String> largeVideoDataList = null;
    private ArrayList<String> smallVideoNameList = null;
    private ArrayList<String> largeVideoNameList = null;
    private ArrayList<String> fullimageUrlList = null;
    private Map<String, Uri> uriHashMap = new HashMap<>();
    /**
     * Index into contentDataList and into every parallel list; it is assigned only in initView and
     * in onPageChanged.
     */
    private int selectIndex = 0;
    /**
     * Thumbnail URL and display name of the current item, used by the photo download when only the
     * small image is offered or for naming the saved file.
     */
    private String currSmallPictureUrl;
    private String currPictureName;
    /**
     * Every known tag, as returned by getCategoryList; subscribeAddTag appends newly created tags
     * to it.
     */
    private List<TagContentData> totalTagDataList = new ArrayList<>();
    /**
     * Tags offered in the drop-down: all tags minus those already on the current item.
     * refreshSpinnerData replaces this list and hands the new one to spinerAdapter.
     */
    private List<TagContentData> tagTontentDataList = new ArrayList<>();
    /**
     * Tags attached to the current item, taken from its ContentData at start and on each page
     * change; tag add and delete results change this list in place.
     */
    private List<TagContentData> imgTagTontentDataList = new ArrayList<>();
    /**
     * Tag chosen for deletion, stored when the user confirms and read when the delete result
     * arrives.
     */
    private TagContentData delTagContentData;
    /**
     * Uris handed to the share chooser; toShare clears it first, so each share carries one file.
     */
    private ArrayList<Uri> shareUris = new ArrayList<>();
    /**
     * Public Downloads directory where files fetched for sharing are kept and looked up again.
     */
    private String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    private MyHandler myHandler = new MyHandler(this);

    @Override
    public void initView(Bundle savedInstanceState) {

        // Observers are registered before any request is sent, so the tag list requested further
        // down has a listener waiting.
        token = MyApplication.getInstance().getToken_2(this);
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        subscribeDeleteViewModel(deviceViewModel);
        subscribeDownloadFullImage(deviceViewModel);
        subscribeSetImgLikeability(deviceViewModel);
        subscribeTagList(userViewModel);
        subscribeAddTag(userViewModel);
        subscribeSetImgCategory(deviceViewModel);
        subscribeDelImgCategory(deviceViewModel);

        // loadParce returns null on any read error; selectIndex defaults to 0 when the caller
        // passes no index.
        contentDataList = loadParce();
        selectIndex = getIntent().getIntExtra("selectIndex",0);
        firmwareVersion = getIntent().getStringExtra("firmwareVersion");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        brandNumber = getIntent().getStringExtra("brandNumber");

        initAppBar(R.mipmap.icon_left_white_arrow);
        recycler_tag.setLayoutManager(new GridLayoutManager(mContext, 2));
        tagsAdapter = new TagsAdapter();
        recycler_tag.setAdapter(tagsAdapter);
        spinerAdapter = new SpinerAdapter(this, tagTontentDataList);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(spinerAdapter);

        //Hide the delete button when the viewer is not the owner
        initAlbumDataList();
        if(!getIntent().getBooleanExtra("isOwner",true)){
            tv_delete.setVisibility(View.GONE);
        }
        // Type 1 is handled as a photo and any other type as a video, here and throughout. The
        // photo name is the full image name when a full image URL exists and the thumbnail path
        // otherwise, the same rule that initAlbumDataList uses for nameDataList.
        if(pictureTypeList.get(selectIndex) == 1){
            //photo
            if(contentDataList.get(selectIndex).getFullimageUrl() != null && contentDataList.get(selectIndex).getFullimageUrl().length() > 0){
                currPictureName = contentDataList.get(selectIndex).getFullimageName();
            }else{
                currPictureName = contentDataList.get(selectIndex).getThumbnailPath();
            }
            tvCameraName.setText(currPictureName);
            currSmallPictureUrl = contentDataList.get(selectIndex).getThumbnailUrl();
            imagePlay.setVisibility(View.GONE);
            tvTitle.setText("Photo");
        }else{
            //video
            tvCameraName.setText(smallVideoNameList.get(selectIndex));
            imagePlay.setVisibility(View.VISIBLE);
            tvTitle.setText("Video");
        }
        // The HD badge is visible exactly when the item has a non-empty full image URL; the play
        // button later reads this visibility to choose a player.
        if(!TextUtils.isEmpty(fullimageUrlList.get(selectIndex))){
            image_hd.setVisibility(View.VISIBLE);
        }else{
            image_hd.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout while hiding it when
        // DeviceUtils.is885Device reports true for brandNumber.
        if (DeviceUtils.is885Device(brandNumber)){
            tv_more.setVisibility(View.INVISIBLE);
        }
        // Both helpers read selectIndex, so they must run after it is taken from the intent.
        initStarsStatus();
        initArrowStatus();
        pictureId = contentDataList.get(selectIndex).getId();
        imgTagTontentDataList = contentDataList.get(selectIndex).getCategory();
        tagsAdapter.setNewData(imgTagTontentDataList);
        tagsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // The position is captured as final so the confirm callback can look up the same
                // tag later; the tag is read again and stored at confirm time.
                final TagContentData tagContentData = imgTagTontentDataList.get(position);
                tipDialog = TipDialog.newInstance("Delete The ["+tagContentData.getCategoryname() +"] Tag ?");
                tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        delTagContentData = imgTagTontentDataList.get(position);
                        showLoadingDialog("Loading...");
                        // The tag is removed from the screen only after subscribeDelImgCategory
                        // sees code 200, using delTagContentData stored here.
                        deviceViewModel.delImgCategory(pictureId,delTagContentData.getId(),token);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                tipDialog.show(getSupportFragmentManager(), "TipDialog");
            }
        });
        // The fragment is added only once and receives the small and large image lists, so a video
        // page shows its thumbnail entry with an empty large entry.
        if (mAlbumView == null){
            mAlbumView = AlbumFragment.newInstance(smallImageDataList,largeImageDataList,selectIndex);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content, mAlbumView, AlbumFragment.class.getName());
            ft.commit();
        }
        // The answer arrives in subscribeTagList, which fills totalTagDataList and the drop-down.
        userViewModel.getCategoryList();
        mAlbumView.setOnAlbumEventListener(new AlbumFragment.OnAlbumEventListener() {
            @Override
            public void onClick(int currentposition) {
                Log.d("LogUtil", "onClick: "+currentposition+"  type: "+pictureTypeList.get(currentposition));

            }

            @Override
            public void onPageChanged(int pagePosition) {

                // selectIndex is updated first, so every lookup below reads the new page.
                // refreshSpinnerData runs last because the current item's tags, and with them the
                // offered tags, have changed.
                selectIndex = pagePosition;
                if(pictureTypeList.get(selectIndex) == 1){
                    //photo
                    imagePlay.setVisibility(View.GONE);
                    tvTitle.setText("Photo");
                    tvCameraName.setText(nameDataList.get(selectIndex));
                }else{
                    //video
                    imagePlay.setVisibility(View.VISIBLE);
                    tvTitle.setText("Video");
                    tvCameraName.setText(smallVideoNameList.get(selectIndex));
                }
                if(!TextUtils.isEmpty(fullimageUrlList.get(selectIndex))){
                    image_hd.setVisibility(View.VISIBLE);
                }else{
                    image_hd.setVisibility(View.GONE);
                }
                imgTagTontentDataList = contentDataList.get(selectIndex).getCategory();
                tagsAdapter.setNewData(imgTagTontentDataList);
                currSmallPictureUrl = smallImageDataList.get(selectIndex);
                currPictureName = nameDataList.get(selectIndex);
                pictureId = pictureIdList.get(selectIndex);
                initStarsStatus();
                initArrowStatus();
                refreshSpinnerData();
            }

            @Override
            public void onPullFinished() {
                // The fragment reports that the user has pulled the page away, which closes this
                // screen.
                finish();
            }

            @Override
            public void onStartPull() {

            }
        });
        imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DKVideoActivity is the default player. GSYVideoActivity is used only when
                // DeviceUtils.is895Device reports true and the HD badge is hidden, which means the
                // item has no full image URL.
                Class activityClass = DKVideoActivity.class;
                if (DeviceUtils.is895Device(brandNumber)&&image_hd.getVisibility()==View.GONE){
                    activityClass = GSYVideoActivity.class;
                }
                Intent intent = new Intent(DeviceAlbumActivity.this,activityClass);
                // Every extra comes from the parallel lists at selectIndex; isOwner is forwarded
                // with the same default of true.
                intent.putExtra("pictureId",pictureIdList.get(selectIndex));
                intent.putExtra("smallVideoUrl",smallVideoDataList.get(selectIndex));
                intent.putExtra("smallVideoName",smallVideoNameList.get(selectIndex));
                intent.putExtra("bigVideoUrl",largeVideoDataList.get(selectIndex));
                intent.putExtra("bigVideoName",largeVideoNameList.get(selectIndex));
                intent.putExtra("hasFullImage",hasFullImageList.get(selectIndex));
                intent.putExtra("videoThumbUrl",smallImageDataList.get(selectIndex));
                intent.putExtra("isOwner",getIntent().getBooleanExtra("isOwner",true));
                startActivity(intent);
            }
        });

        mSpinerPopWindow.setItemListener(new SpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Picking an item only fills the text box; the tag is attached when the user then
                // presses add.
                TagContentData tagContentData = tagTontentDataList.get(pos);
                edit_tag.setText(tagContentData.getCategoryname());
            }
        });
    }

    private void initArrowStatus() {
        // Dims whichever arrow cannot move further. With five items, index 0 dims the left arrow
        // and index 4 dims the right one. With a single item, index 0 takes the first branch, so
        // the right arrow stays fully opaque.
        if (selectIndex == 0){
            image_arrow_left.setAlpha(0.5f);
            image_arrow_right.setAlpha(1.0f);
        }else if(selectIndex == contentDataList.size()-1){
            image_arrow_right.setAlpha(0.5f);
            image_arrow_left.setAlpha(1.0f);
        }else{
            image_arrow_right.setAlpha(1.0f);
            image_arrow_left.setAlpha(1.0f);
        }
    }

    /*添加点赞状态*/
    private void initStarsStatus() {
        // Maps the stored level string to the stars: "n" selects the first n stars, so "3" selects
        // stars 1 to 3 and leaves 4 and 5 clear. An empty or null level, "0", or any other string
        // clears all five.
        if (!TextUtils.isEmpty(contentDataList.get(selectIndex).getLikeability())){
            switch (contentDataList.get(selectIndex).getLikeability()){
                case "0":
                    check_start1.setSelected(false);
                    check_start2.setSelected(false);
                    check_start3.setSelected(false);
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                    break;
                case "1":
                    check_start1.setSelected(true);
                    check_start2.setSelected(false);
                    check_start3.setSelected(false);
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                    break;
                case "2":
                    check_start1.setSelected(true);
                    check_start2.setSelected(true);
                    check_start3.setSelected(false);
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                    break;
                case "3":
                    check_start1.setSelected(true);
                    check_start2.setSelected(true);
                    check_start3.setSelected(true);
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                    break;
                case "4":
                    check_start1.setSelected(true);
                    check_start2.setSelected(true);
                    check_start3.setSelected(true);
                    check_start4.setSelected(true);
                    check_start5.setSelected(false);
                    break;
                case "5":
                    check_start1.setSelected(true);
                    check_start2.setSelected(true);
                    check_start3.setSelected(true);
                    check_start4.setSelected(true);
                    check_start5.setSelected(true);
                    break;
                default:
                    check_start1.setSelected(false);
                    check_start2.setSelected(false);
                    check_start3.setSelected(false);
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                    break;
            }
        }else{
            check_start1.setSelected(false);
            check_start2.setSelected(false);
            check_start3.setSelected(false);
            check_start4.setSelected(false);
            check_start5.setSelected(false);
        }
    }

    /**
     * Returns early when loading failed, leaving the parallel lists null. Otherwise both branches
     * append exactly one entry to each of the eleven lists, so an item at index i has all of its
     * values at index i.
     */
    private void initAlbumDataList() {
        if (contentDataList == null){
            return;
        }
        pictureIdList = new ArrayList<>();
        pictureTypeList = new ArrayList<>();
        smallImageDataList = new ArrayList<>();
        largeImageDataList = new ArrayList<>();
        nameDataList = new ArrayList<>();
        hasFullImageList = new ArrayList<>();
        smallVideoDataList = new ArrayList<>();
        largeVideoDataList = new ArrayList<>();
        smallVideoNameList = new ArrayList<>();
        largeVideoNameList = new ArrayList<>();
        fullimageUrlList = new ArrayList<>();
        for (ContentData contentData:contentDataList){
            pictureIdList.add(contentData.getId());
            pictureTypeList.add(contentData.getType());
            hasFullImageList.add(contentData.getHasFullImage());
            fullimageUrlList.add(contentData.getFullimageUrl());
            Log.d("LogUtil", "getThumbnailUrl: "+contentData.getThumbnailUrl());
            // A photo stores its thumbnail as the small image. For the large image it stores the
            // full-image access path, or the marker "noLargeImage" when there is no full image
            // URL; tv_download checks for that marker. The four video lists get empty
            // placeholders.
            if (contentData.getType() == 1){
                smallImageDataList.add(contentData.getThumbnailUrl());
                Log.d("LogUtil", "initLargeImageDataList: "+contentData.getFullimageAccessPath());
                if (!TextUtils.isEmpty(contentData.getFullimageUrl())){
                    largeImageDataList.add(contentData.getFullimageAccessPath());
                }else{
                    largeImageDataList.add("noLargeImage");
                }
                Log.d("LogUtil", "initNameDataList: "+contentData.getFullimageName());
                if(contentData.getFullimageUrl() != null && contentData.getFullimageUrl().length() > 0){
                    nameDataList.add(contentData.getFullimageName());
                }else{
                    nameDataList.add(contentData.getThumbnailPath());
                }
                smallVideoDataList.add("");
                largeVideoDataList.add("");
                smallVideoNameList.add("");
                largeVideoNameList.add("");
            }else{
                // A video's page image is its video image path when present, else its thumbnail
                // URL. Its small video URL is the thumbnail URL, and its large video URL is the
                // full-image access path, with empty strings when absent.
                smallImageDataList.add(TextUtils.isEmpty(contentData.getVideoImgAccessPath())?contentData.getThumbnailUrl():contentData.getVideoImgAccessPath());
                largeImageDataList.add("");
                nameDataList.add("");
                if (TextUtils.isEmpty(contentData.getThumbnailUrl())){
                    smallVideoDataList.add("");
                }else{
                    smallVideoDataList.add(contentData.getThumbnailUrl());
                }
                if (TextUtils.isEmpty(contentData.getFullimageAccessPath())){
                    largeVideoDataList.add("");
                }else{
                    largeVideoDataList.add(contentData.getFullimageAccessPath());
                }
                if (TextUtils.isEmpty(contentData.getSmallVedeoPath())){
                    smallVideoNameList.add("");
                }else{
                    // A non-empty small video path is replaced by the full image name when a full
                    // image URL exists; an empty path stays "".
                    if(contentData.getFullimageUrl() != null && contentData.getFullimageUrl().length() > 0){
                        smallVideoNameList.add(contentData.getFullimageName());
                    }else{
                        smallVideoNameList.add(contentData.getSmallVedeoPath());
                    }
                }
                if (TextUtils.isEmpty(contentData.getFullimageName())){
                    largeVideoNameList.add("");
                }else{
                    largeVideoNameList.add(contentData.getFullimageName());
                }
            }
        }
    }

    private void subscribeDeleteViewModel(DeviceViewModel deviceViewModel) {

        // The messages depend on the type of the current item. On code 200 the picture-change
        // broadcast goes out before finish closes the screen; any other code leaves the screen
        // open.
        deviceViewModel.getDeleteCameraImgLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                if (baseBean.getCode() == 200){
                    if(pictureTypeList.get(selectIndex) == 1){
                        MyToast.showToast("Image deleted successfully.");
                    }else{
                        MyToast.showToast("Video deleted successfully.");
                    }
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dorberia.change.picture"));
                    finish();
                }else{
                    if(pictureTypeList.get(selectIndex) == 1){
                        MyToast.showToast("Image deletion failed");
                    }else{
                        MyToast.showToast("Video deletion failed");
                    }
                }
            }
        });
    }

    private void subscribeDownloadFullImage(DeviceViewModel deviceViewModel) {
        // Closes the progress dialog and shows the server's comment whatever the code is; no local
        // list or badge is refreshed here.
        deviceViewModel.getDownloadFullImageLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                MyToast.showToast(baseBean.getComments());
            }
        });
    }

    private void subscribeSetImgLikeability(DeviceViewModel deviceViewModel) {

        deviceViewModel.getSetImgLikeabilityLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                MyToast.showToast(baseBean.getComments());
                // On code 200 the level is worked out from the stars the same way
                // setImgLikeability does and written back into the current ContentData, so
                // initStarsStatus shows it again after paging away and back. Any other code leaves
                // the stored level unchanged.
                if (baseBean.getCode() == 200){
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dorberia.change.picture"));
                    if (check_start5.isSelected()){
                        contentDataList.get(selectIndex).setLikeability("5");
                    }else if(check_start4.isSelected()){
                        contentDataList.get(selectIndex).setLikeability("4");
                    }else if(check_start3.isSelected()){
                        contentDataList.get(selectIndex).setLikeability("3");
                    }else if(check_start2.isSelected()){
                        contentDataList.get(selectIndex).setLikeability("2");
                    }else if(check_start1.isSelected()){
                        contentDataList.get(selectIndex).setLikeability("1");
                    }else{
                        contentDataList.get(selectIndex).setLikeability("0");
                    }
                }
            }
        });

    }

    private void subscribeTagList(UserViewModel userViewModel) {

        userViewModel.getTagLiveData().observe(this, new Observer<TagBean>() {
            @Override
            public void onChanged(TagBean tagBean) {
                closeProgressDialog();
                // A successful reply replaces the whole tag list and recomputes the offered tags;
                // a failure only shows the server's comment.
                if (tagBean.getCode() == 200){
                    totalTagDataList = tagBean.getData();
                    refreshSpinnerData();
                }else{
                    MyToast.showToast(tagBean.getComments());
                }
            }
        });
    }

    private void subscribeAddTag(UserViewModel userViewModel) {
        userViewModel.getAddTagLiveData().observe(this, new Observer<AddTagBean>() {
            @Override
            public void onChanged(AddTagBean addTagBean) {

                // On code 200 the new tag is added to totalTagDataList and immediately attached to
                // the current item. The progress dialog stays open until subscribeSetImgCategory
                // closes it. On failure the dialog is closed here.
                if (addTagBean.getCode() == 200){

                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dorberia.change.picture"));
                    TagContentData data = addTagBean.getData();
                    totalTagDataList.add(data);
                    deviceViewModel.setImgCategory(pictureId, data.getId(), data.getCategoryname(), token);
                }else{
                    closeProgressDialog();
                    MyToast.showToast(addTagBean.getComments());
                }
            }
        });
    }

    private void refreshSpinnerData() {

        // The adapter receives the new list object, and the field is reassigned to it, so later
        // spinner clicks index into the same list the popup shows.
        tagTontentDataList = getSpinnerDataList();
        spinerAdapter.refreshData(tagTontentDataList);

    }

    private List<TagContentData> getSpinnerDataList() {

        // Starts from a copy of every tag and removes each one already on the item, relying on
        // TagContentData equality. With all tags [A, B, C] and item tags [B], the result is [A,
        // C]; the copy keeps totalTagDataList itself untouched.
        List<TagContentData> spinnerDataList = new ArrayList<>(totalTagDataList);
        for (TagContentData data:imgTagTontentDataList){
            if (totalTagDataList.contains(data)){
                spinnerDataList.remove(data);
            }
        }
        return spinnerDataList;
    }

    private void subscribeSetImgCategory(DeviceViewModel deviceViewModel) {

        deviceViewModel.getSetImgCategoryLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                MyToast.showToast(baseBean.getComments());
                // The attached tag is found again by the text still in edit_tag, so the box must
                // not be cleared before this reply arrives. It is cleared only after the tag is
                // added to the item's list and the offered tags are recomputed.
                if (baseBean.getCode() == 200){
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dorberia.change.picture"));
                    TagContentData data = findTagByName(edit_tag.getText().toString());
                    if (data != null){
                        imgTagTontentDataList.add(data);
                    }
                    tagsAdapter.notifyDataSetChanged();
                    refreshSpinnerData();
                    edit_tag.setText("");
                }
            }
        });
    }

    private void subscribeDelImgCategory(DeviceViewModel deviceViewModel) {

        deviceViewModel.getDelImgCategoryLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                MyToast.showToast(baseBean.getComments());
                // Removes the tag stored at confirm time, then redraws the grid and recomputes the
                // offered tags; a non-200 code changes nothing locally.
                if (baseBean.getCode() == 200){
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dorberia.change.picture"));
                    if (delTagContentData != null){
                        imgTagTontentDataList.remove(delTagContentData);
                    }
                    tagsAdapter.notifyDataSetChanged();
                    refreshSpinnerData();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_album;
    }

    @Override
    public boolean isWidthOrientation() {
        return false;
    }

    @OnClick({R.id.image_arrow,R.id.image_arrow_left,R.id.image_arrow_right,R.id.check_start1,R.id.check_start2,R.id.check_start3,R.id.check_start4,
            R.id.check_start5,R.id.tv_share,R.id.tv_add,R.id.tv_more,R.id.tv_delete,R.id.tv_download})
    void viewClick(View view){

        switch (view.getId()){

            case R.id.tv_download:
                if(pictureTypeList.get(selectIndex) == 1){
                    //photo
                    downloadImageUtil = new DownloadImageUtil(mContext);
                    // The cache directory is created if missing before any image download starts.
                    cacheFile = new File(Constants.CACHE_PICTURE_PATH);
                    if (!cacheFile.exists()){
                        cacheFile.mkdirs();
                    }
                    Log.d("LogUtil", "cacheFilePath: "+cacheFile.getAbsolutePath());
                    Log.d("LogUtil", "currSmallPictureUrl: "+currSmallPictureUrl);
                    // The "noLargeImage" marker from initAlbumDataList means only the thumbnail
                    // exists, so the user confirms before the small image is saved under
                    // currPictureName.
                    if (largeImageDataList.get(selectIndex).equals("noLargeImage")){

                        tipDialog = TipDialog.newInstance("Currently only small images are available for download.");
                        tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                            @Override
                            public void onConfirmClick() {
                                MyToast.showToast("Download Start");
                                downloadImageUtil.donwloadImg(mContext,currSmallPictureUrl,currPictureName);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        tipDialog.show(getSupportFragmentManager(), "TipDialog");
                    }else{
                        MyToast.showToast("Download Start");
                        downloadImageUtil.donwloadImg(mContext,largeImageDataList.get(selectIndex),currPictureName);
                    }

                }else{
                    //video
                    final String smallVideoUrl = smallVideoDataList.get(selectIndex);
                    final String fullimageUrl = largeVideoDataList.get(selectIndex);
                    final String fullimageName = largeVideoNameList.get(selectIndex);
                    final String smallVideoName = smallVideoNameList.get(selectIndex);
                    //No full-size video available: offer the small video instead.
                    if (TextUtils.isEmpty(fullimageUrl)){
                        // Dialog mode 1 is used for the small video and mode 2 for the full-size
                        // one. The download starts only from the dialog's callback, and its
                        // progress is pushed back into this dialog.
                        downloadVideoDialog = DownloadVideoDialog.newInstance(1);
                        downloadVideoDialog.setDownloadCallback(new DownloadVideoDialog.DownloadCallback() {
                            @Override
                            public void startDownload() {
                                // The stored name is split on backslashes and one segment becomes
                                // the saved file name. A name with a leading backslash yields an
                                // empty first element, and the segment at index 5 is taken;
                                // otherwise the last segment is taken. For example,
                                // "\a\b\c\d\clip.mp4" splits to ["", "a", "b", "c", "d",
                                // "clip.mp4"], and index 5 is "clip.mp4". Such a name must have at
                                // least that many segments.
                                String[] strs = smallVideoName.split("\\\\");
                                if (smallVideoName.startsWith("\\")){
                                    download(smallVideoUrl,"small_"+ strs[5]);
                                }else{
                                    download(smallVideoUrl,"small_"+ strs[strs.length - 1]);
                                }
                            }

                            @Override
                            public void cancelDownload() {
                                // Cancelling uses the same tag under which download registered the
                                // transfer.
                                DownLoadManager.getInstance().cancel("VideoActivity");
                            }
                        });
                        downloadVideoDialog.show(getSupportFragmentManager(),"DownloadDialog");
                    }else{
                        downloadVideoDialog = DownloadVideoDialog.newInstance(2);
                        downloadVideoDialog.setDownloadCallback(new DownloadVideoDialog.DownloadCallback() {
                            @Override
                            public void startDownload() {
                                // The same backslash-segment rule as the small-video branch
                                // applies, with a "big_" prefix. A leading backslash takes the
                                // segment at index 5; otherwise the last segment is taken.
                                String[] strs = fullimageName.split("\\\\");
                                if (fullimageName.startsWith("\\")){
                                    download(fullimageUrl,"big_"+ strs[5]);
                                }else{
                                    download(fullimageUrl,"big_"+ strs[strs.length - 1]);
                                }
                            }

                            @Override
                            public void cancelDownload() {
                                DownLoadManager.getInstance().cancel("VideoActivity");
                            }
                        });
                        downloadVideoDialog.show(getSupportFragmentManager(),"DownloadDialog");
                    }
                }
                break;

            case R.id.image_arrow_left:
                // Only asks the fragment to move; selectIndex and the screen follow when the
                // fragment reports the page change.
                if (selectIndex>0){
                    mAlbumView.setCurrentItem(selectIndex-1);
                }
                break;
            case R.id.image_arrow_right:
                if (selectIndex<contentDataList.size()-1){
                    mAlbumView.setCurrentItem(selectIndex+1);
                }
                break;
            case R.id.tv_share:
                // Sharing downloads the file first, so it is refused without a connection.
                if (NetworkUtils.isConnected()) {
                    toShare();
                } else {
                    MyToast.showToast("Network Unavailable");
                }
                break;
            case R.id.check_start1:
                // Clicking a selected star clears it and every higher star; clicking a clear star
                // selects it and every lower one. At level 3, clicking star 2 gives level 1, and
                // clicking star 4 gives level 4. Each click sends the new level at once.
                if (check_start1.isSelected()){
                    check_start1.setSelected(false);
                    check_start2.setSelected(false);
                    check_start3.setSelected(false);
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                }else{
                    check_start1.setSelected(true);
                }
                setImgLikeability();
                break;
            case R.id.check_start2:
                if (check_start2.isSelected()){
                    check_start2.setSelected(false);
                    check_start3.setSelected(false);
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                }else{
                    check_start1.setSelected(true);
                    check_start2.setSelected(true);
                }
                setImgLikeability();
                break;
            case R.id.check_start3:
                if (check_start3.isSelected()){
                    check_start3.setSelected(false);
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                }else{
                    check_start1.setSelected(true);
                    check_start2.setSelected(true);
                    check_start3.setSelected(true);
                }
                setImgLikeability();
                break;
            case R.id.check_start4:
                if (check_start4.isSelected()){
                    check_start4.setSelected(false);
                    check_start5.setSelected(false);
                }else{
                    check_start1.setSelected(true);
                    check_start2.setSelected(true);
                    check_start3.setSelected(true);
                    check_start4.setSelected(true);
                }
                setImgLikeability();
                break;
            case R.id.check_start5:
                if (check_start5.isSelected()){
                    check_start5.setSelected(false);
                }else{
                    check_start1.setSelected(true);
                    check_start2.setSelected(true);
                    check_start3.setSelected(true);
                    check_start4.setSelected(true);
                    check_start5.setSelected(true);
                }
                setImgLikeability();
                break;
            case R.id.image_arrow:
                // The drop-down opens only when some tag is not yet on the current item.
                if (tagTontentDataList == null || tagTontentDataList.size()<=0){
                    MyToast.showToast("There is no new tag, please add it first");
                }else{
                    showSpinWindow();
                }
                break;
            case R.id.tv_add:
                if (TextUtils.isEmpty(edit_tag.getText().toString())){
                    MyToast.showToast("Tag cannot be empty");
                    return;
                }
                // An existing tag name is attached directly unless the item already has it. An
                // unknown name is first created through addCategory, and subscribeAddTag then
                // attaches it.
                TagContentData data = findTagByName(edit_tag.getText().toString());
                if (data == null){
                    showLoadingDialog("Loading...");
                    userViewModel.addCategory(edit_tag.getText().toString());
                }else{
                    if (imgTagTontentDataList.contains(data)){
                        MyToast.showToast("The tag already exists");
                        edit_tag.setText("");
                    }else{
                        showLoadingDialog("Loading...");
                        deviceViewModel.setImgCategory(pictureId,data.getId(), data.getCategoryname(), token);
                    }
                }
                break;
            case R.id.tv_more:
                Log.d("LogUtil", "getHasFullImage: "+contentDataList.get(selectIndex).getHasFullImage());
                // Requests the full-size file only when none is known. For a photo this means an
                // empty full image URL; for a video it means an empty large video URL. Otherwise
                // the press does nothing.
                if(pictureTypeList.get(selectIndex) == 1){
                    if (TextUtils.isEmpty(fullimageUrlList.get(selectIndex))){
                        showLoadingDialog("Loading...");
                        deviceViewModel.downloadFullImage(pictureIdList.get(selectIndex),token);
                    }
                }else{
                    if (TextUtils.isEmpty(largeVideoDataList.get(selectIndex))){
                        showLoadingDialog("Loading...");
                        deviceViewModel.downloadFullImage(pictureId,token);
                    }
                }
                break;
            case R.id.tv_delete:
                // Photos and videos get the same confirm dialog and the same request; the result
                // is handled in subscribeDeleteViewModel.
                if(pictureTypeList.get(selectIndex) == 1){
                    tipDialog = TipDialog.newInstance("Delete or not?");
                    tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                        @Override
                        public void onConfirmClick() {
                            deviceViewModel.deleteCameraImg(token,pictureId,false);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    tipDialog.show(getSupportFragmentManager(), "TipDialog");
                }else{
                    tipDialog = TipDialog.newInstance("Delete or not?");
                    tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                        @Override
                        public void onConfirmClick() {
                            deviceViewModel.deleteCameraImg(token,pictureId,false);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    tipDialog.show(getSupportFragmentManager(), "TipDialog");
                }

                break;
        }
    }

    private void setImgLikeability() {

        String level;
        if (check_start5.isSelected()){
            level = "5";
        }else if(check_start4.isSelected()){
            level = "4";
        }else if(check_start3.isSelected()){
            level = "3";
        }else if(check_start2.isSelected()){
            level = "2";
        }else if(check_start1.isSelected()){
            level = "1";
        }else{
            level = "0";
        }

        showLoadingDialog("Loading...");
        deviceViewModel.setImgLikeability(contentDataList.get(selectIndex).getId(),level,token);
    }

    private void showSpinWindow() {

        // The popup is sized to the tag row's current width so it lines up under it.
        mSpinerPopWindow.setWidth(layout_tag.getWidth());
        mSpinerPopWindow.showAsDropDown(layout_tag);
    }

    private TagContentData findTagByName(String name){

        // Returns the first tag whose name equals the text exactly, case included, or null when
        // none matches.
        for (TagContentData data:totalTagDataList){
            if (data.getCategoryname().equals(name)){
                return data;
            }
        }
        return null;
    }

    protected ArrayList<ContentData> loadParce() {
        try {
            // Reads the whole file into a byte array sized by available(), restores it into a
            // Parcel, rewinds to position 0, and reads a typed list of ContentData. Any exception
            // is printed and yields null.
            FileInputStream istream = getApplicationContext().openFileInput("parce");
            int len = istream.available();
            byte[] b = new byte[len];
            istream.read(b);
            Parcel p = Parcel.obtain();
            p.unmarshall(b, 0, b.length);
            p.setDataPosition(0);
            ArrayList<ContentData> list = new ArrayList<>();
            p.readTypedList(list, ContentData.CREATOR);
            istream.close();
            return list;
        } catch (Exception e) { e.printStackTrace();}
        return null;
    }

    private void toShare() {
        shareUris.clear();
        showLoadingDialog("Downloading...");
        // Shares the full image when its URL is non-empty, else the thumbnail.
        String url = TextUtils.isEmpty(contentDataList.get(selectIndex).getFullimageUrl())?contentDataList.get(selectIndex).getThumbnailUrl():contentDataList.get(selectIndex).getFullimageUrl();
        download(url);
    }

    private void download(String url) {
        // The file name is the text after the last "/", so "a/b/img.jpg" becomes "img.jpg"; two
        // URLs ending in the same name share one cached file.
        final String fileName = url.split("/")[url.split("/").length-1];
        File file = new File(downloadPath,fileName);
        // A file already in Downloads is shared straight away without a network request.
        if (file.exists()){
            Uri uri = FileProvider.getUriForFile(mContext, AppUtils.getAppPackageName() + ".fileprovider", new File(downloadPath, fileName));
            shareUris.add(uri);
            closeProgressDialog();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
            intent.setType("*/*");

            startActivity(Intent.createChooser(intent, "Share"));
        }else{
            // The request runs asynchronously. Each outcome closes the progress dialog: success
            // opens the share chooser, and a failed status, a failed write or a transport error
            // shows "Download failed".
            ApiClient.getApiService().download(url).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()){
                        boolean writeSuccess = writeResponseBodyToDisk(response.body(),fileName);
                        if (writeSuccess){
                            Uri uri = FileProvider.getUriForFile(mContext, AppUtils.getAppPackageName() + ".fileprovider", new File(downloadPath, fileName));
                            shareUris.add(uri);
                            closeProgressDialog();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
                            intent.setType("*/*");

                            startActivity(Intent.createChooser(intent, "Share"));
                        }else {
                            closeProgressDialog();
                            MyToast.showToast("Download failed");
                        }
                    }else{
                        closeProgressDialog();
                        MyToast.showToast("Download failed");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    closeProgressDialog();
                    MyToast.showToast("Download failed");
                }
            });
        }
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, String filename) {
        try {
            // Only the last directory level is created. A file that already exists counts as
            // written and is not overwritten.
            if (!new File(downloadPath).exists()){
                new File(downloadPath).mkdir();
            }
            File file =new File(downloadPath,filename);
            if (file.exists()){
                return true;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Copies the body in 4096-byte chunks until read returns -1, then flushes.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // A read or write error deletes the partial file so a later share does not reuse
                // it as if it were complete.
                file.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // An IOException from a close in the finally block lands here. It replaces a pending
            // true result with false even when the copy itself finished.
            return false;
        }
    }

    private class MyHandler extends BaseHandler {

        public MyHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, int i) {
            switch (msg.what){
                case LOAD_PICTURE_SUCC:
                    MyToast.showToast("Image saved in"+cacheFile.getAbsolutePath(),Toast.LENGTH_LONG);
                    break;
                case  LOAD_PICTURE_FAIL:
                    MyToast.showToast("Image download failed.");
                    break;
            }
        }
    }

    private void download(String url, final String fileName) {
        FileUtils.makeRootDirectory(Constants.VIDEO_PATH);
        final DownLoadEntity downLoadEntity = new DownLoadEntity();
        downLoadEntity.url = url;
        // Saves into the DCIM/Camera folder of external storage under the given name, while the
        // directory created just above is Constants.VIDEO_PATH.
        downLoadEntity.saveName = Environment.getExternalStorageDirectory()+ File.separator+ Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator+fileName;

        DownLoadManager.getInstance().downLoad(downLoadEntity, "VideoActivity", new DownLoadBackListener() {
            @Override
            public void onStart(double fileSizeDownload) {
                // The library reports progress as a fraction, so 0.37 becomes 37 percent for both
                // the bar and its label.
                int progress = (int) (fileSizeDownload * 100);
                downloadVideoDialog.setProgressPercent(progress);
                downloadVideoDialog.setProgressText(progress);
                MyToast.showToast(getString(R.string.download_start_text));
            }

            @Override
            public void onCancel() {
                MyToast.showToast(getString(R.string.download_cancelled_text));
            }

            @Override
            public void onDownLoading(double rate) {
                Log.d("LogUtil", "onDownLoading: "+rate);
                int progress = (int) (rate * 100);
                downloadVideoDialog.setProgressPercent(progress);
                downloadVideoDialog.setProgressText(progress);
            }

            @Override
            public void onCompleted() {
                MyToast.showToast("Video saved in " + downLoadEntity.saveName);
                // Completion dismisses the dialog. Cancel and error only show a toast and leave
                // the dialog as it is.
                downloadVideoDialog.dismiss();

            }

            @Override
            public void onError(final DownLoadEntity downloadEntity, Throwable e) {
                MyToast.showToast(getString(R.string.download_error_text));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any video download still running under the shared tag once the screen is gone.
        DownLoadManager.getInstance().cancel("VideoActivity");
    }
}
