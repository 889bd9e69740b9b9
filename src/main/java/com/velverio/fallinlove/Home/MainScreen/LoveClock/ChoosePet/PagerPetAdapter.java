/*
 * Adapter that gives the pet ViewPager one page per PetObject. Each page is inflated from item_pet
 * and its four image views are filled from the pet's image list, and the page's View itself serves
 * as the pager's key object. The adapter holds the caller's list directly, so its size sets the
 * page count and positions index into it.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.R;

import java.util.List;

public class PagerPetAdapter extends PagerAdapter {
    private List<PetObject> models;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Keeps the list reference as given; getCount and instantiateItem read it on every call.
     */
    public PagerPetAdapter(List<PetObject> models, Context context){
        this.models = models;
        this.context = context;
    }
    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so the key and the page are the same
        // object.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is fetched from the stored context each time a page is created.
        layoutInflater = LayoutInflater.from(context);
        // The view is not attached here, because it is added to the container explicitly below.
        View view = layoutInflater.inflate(R.layout.item_pet, container, false);
        ImageView imgPet25, imgPet50, imgPet75, imgPet100;
        imgPet25 = view.findViewById(R.id.imgPet25);
        imgPet50 = view.findViewById(R.id.imgPet50);
        imgPet75 = view.findViewById(R.id.imgPet75);
        imgPet100 = view.findViewById(R.id.imgPet100);
        // Image entries 1 to 4 fill imgPet25, imgPet50, imgPet75 and imgPet100, and entry 0 is
        // never loaded here. A list of three entries loads only indices 1 and 2, leaving the last
        // two views as the layout defines them. Null entries or null URLs are skipped, and a
        // failed load shows default_avatar.
        if (models.get(position).getPetImageEntities() != null){
            if (models.get(position).getPetImageEntities().size() > 1){
                if (models.get(position).getPetImageEntities().get(1) != null){
                    if (models.get(position).getPetImageEntities().get(1).getUrl() != null) {
                        Glide.with(context).load(models.get(position).getPetImageEntities().get(1).getUrl())
                                .error(R.drawable.default_avatar).into(imgPet25);
                    }
                }
            }
            if (models.get(position).getPetImageEntities().size() > 2){
                if (models.get(position).getPetImageEntities().get(2) != null){
                    if (models.get(position).getPetImageEntities().get(2).getUrl() != null) {
                        Glide.with(context).load(models.get(position).getPetImageEntities().get(2).getUrl())
                                .error(R.drawable.default_avatar).into(imgPet50);
                    }
                }
            }
            if (models.get(position).getPetImageEntities().size() > 3){
                if (models.get(position).getPetImageEntities().get(3) != null){
                    if (models.get(position).getPetImageEntities().get(3).getUrl() != null) {
                        Glide.with(context).load(models.get(position).getPetImageEntities().get(3).getUrl())
                                .error(R.drawable.default_avatar).into(imgPet75);
                    }
                }
            }
            if (models.get(position).getPetImageEntities().size() > 4){
                if (models.get(position).getPetImageEntities().get(4) != null){
                    if (models.get(position).getPetImageEntities().get(4).getUrl() != null) {
                        Glide.with(context).load(models.get(position).getPetImageEntities().get(4).getUrl())
                                .error(R.drawable.default_avatar).into(imgPet100);
                    }
                }
            }
        }
        // The page is added at index 0 of the container and returned as its own key.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }

}
