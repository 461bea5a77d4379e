package com.eldatia.jsjk.app.units.home.viewmodel;

import com.eldatia.jsjk.app.model.SubjectBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;

import java.util.ArrayList;
import java.util.List;

/** The user's subjects for reordering; the new order is what the home tabs show. */
public class EditSubjectViewModel extends ApiStructure {
    public List<SubjectBean> subjectList = new ArrayList<>();

    @Override
    public void load() {
        subjectList = HomeViewModel.userSubjects();
    }

    public void saveSubjectKeys(List<String> keys) {
        HomeViewModel.saveSort(keys);
    }
}
